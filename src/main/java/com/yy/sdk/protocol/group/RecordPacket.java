/*
 * 12-byte record of an 8-byte uid followed by a 4-byte appId, written and read in that order.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class RecordPacket implements Marshallable {
	public int appId;
	public long uid;

	@Override
	public final int size() {
		// 8 + 4 bytes. This must track marshall if a field is added.
		return 12;
	}

	@Override
	public final ByteBuffer marshall(ByteBuffer buffer) {
		buffer.putLong(this.uid);
		buffer.putInt(this.appId);
		return buffer;
	}

	@Override
	public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
		try {
			this.uid = buffer.getLong();
			this.appId = buffer.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
