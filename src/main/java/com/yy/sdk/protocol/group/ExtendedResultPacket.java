/*
 * Receive-only result made of five ints (resCode, appId, uid, type, flags), then an optional pair
 * of 64-bit start and end times. size and marshall throw.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class ExtendedResultPacket implements Marshallable {
	public int appId;
	public long endTime;
	public int flags;
	public long startTime;
	public int type;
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
			this.resCode = buffer.getInt();
			this.appId = buffer.getInt();
			this.uid = buffer.getInt();
			this.type = buffer.getInt();
			this.flags = buffer.getInt();
			// The times are read only when a full 16 bytes remain. With fewer, both keep their
			// previous values (0 on a new instance) and the leftover bytes stay unread.
			if (buffer.remaining() >= 16) {
				this.startTime = buffer.getLong();
				this.endTime = buffer.getLong();
			}
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
