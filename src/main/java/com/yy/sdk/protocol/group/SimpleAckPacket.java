/*
 * Decodes a 12-byte acknowledgement of resCode, appId and uid. size and marshall throw
 * UnsupportedOperationException, so it cannot be sent.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class SimpleAckPacket implements Marshallable {
	public int appId;
	public int resCode;
	public int uid;

	@Override
	public final int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final ByteBuffer marshall(ByteBuffer buffer) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
		try {
			// resCode comes first here, while AckPacket puts its result last.
			this.resCode = buffer.getInt();
			this.appId = buffer.getInt();
			this.uid = buffer.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
