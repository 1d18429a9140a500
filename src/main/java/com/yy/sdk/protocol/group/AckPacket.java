/*
 * Fixed 16-byte record of an app id, a 64-bit uid and a result code that can be both written and
 * read. marshall and unmarshall share one field order: appId, then uid, then result.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class AckPacket implements Marshallable {
	public int appId;
	public int result;
	public long uid;

	@Override
	public final int size() {
		// 4-byte appId + 8-byte uid + 4-byte result = 16. This must change whenever marshall
		// writes a different field list.
		return 16;
	}

	@Override
	public final ByteBuffer marshall(ByteBuffer buffer) {
		buffer.putInt(this.appId);
		buffer.putLong(this.uid);
		buffer.putInt(this.result);
		return buffer;
	}

	@Override
	public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
		try {
			this.appId = buffer.getInt();
			this.uid = buffer.getLong();
			this.result = buffer.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
