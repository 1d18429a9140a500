/*
 * Decodes a reply of uid, appId and result, followed by an optional trailing limit.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Receive-only: size and marshall always throw.
 */
public final class ConfigPacket implements Marshallable {
	public int appId;
	public int limit;
	public int result;
	public int uid;

	public ConfigPacket() {
		// 200 is kept when the reply ends right after result, because unmarshall reads limit only
		// when bytes remain.
		this.limit = 200;
	}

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
			this.uid = buffer.getInt();
			this.appId = buffer.getInt();
			this.result = buffer.getInt();
			// Any remaining byte triggers a 4-byte read. With 1 to 3 bytes left, the read
			// underflows and is reported as InvalidProtocolData.
			if (buffer.remaining() > 0) {
				this.limit = buffer.getInt();
			}
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
