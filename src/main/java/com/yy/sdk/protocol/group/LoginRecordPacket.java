/*
 * 20-byte record of appId, uid, type and result, encoded and decoded in that same order.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class LoginRecordPacket implements Marshallable {
	public int appId;
	public int result;
	public int type;
	public long uid;

	@Override
	public final int size() {
		// 4 + 8 + 4 + 4 = 20. The long uid sits second, so type starts at offset 12 and result at
		// offset 16.
		return 20;
	}

	@Override
	public final ByteBuffer marshall(ByteBuffer buffer) {
		buffer.putInt(this.appId);
		buffer.putLong(this.uid);
		buffer.putInt(this.type);
		buffer.putInt(this.result);
		return buffer;
	}

	@Override
	public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
		try {
			this.appId = buffer.getInt();
			this.uid = buffer.getLong();
			this.type = buffer.getInt();
			this.result = buffer.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
