/*
 * Two-field record, a 4-byte count then an 8-byte timestamp, written and read in that order.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class IntLongInfo implements Marshallable {
	public int count;
	public long timestamp;

	@Override
	public final int size() {
		// 4 + 8 = 12 bytes, matching the two puts in marshall.
		return 12;
	}

	@Override
	public final ByteBuffer marshall(ByteBuffer buffer) {
		buffer.putInt(this.count);
		buffer.putLong(this.timestamp);
		return buffer;
	}

	@Override
	public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
		try {
			this.count = buffer.getInt();
			this.timestamp = buffer.getLong();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
