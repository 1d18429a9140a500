/*
 * Writes only appId, type and flags, but reads those three plus an optional start/end time pair,
 * so the form it encodes and the form it decodes differ.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class ExtendedStatusPacket implements Marshallable {
	public int appId;
	public long endTime;
	public int flags;
	public long startTime;
	public int type;

	@Override
	public final int size() {
		// 12 covers the three ints marshall writes; this class never sends the time fields.
		return 12;
	}

	@Override
	public final ByteBuffer marshall(ByteBuffer buffer) {
		buffer.putInt(this.appId);
		buffer.putInt(this.type);
		buffer.putInt(this.flags);
		return buffer;
	}

	@Override
	public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
		try {
			this.appId = buffer.getInt();
			this.type = buffer.getInt();
			this.flags = buffer.getInt();
			// The time pair needs 16 bytes. For example, with 8 bytes left, nothing more is read
			// and no error is raised.
			if (buffer.remaining() >= 16) {
				this.startTime = buffer.getLong();
				this.endTime = buffer.getLong();
			}
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
