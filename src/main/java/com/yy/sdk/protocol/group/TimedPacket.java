/*
 * Receive-only packet of uid, appId and seq, followed by an optional trailing limit; size and
 * marshall throw.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class TimedPacket implements Marshallable {
	public int appId;
	public int limit;
	public int seq;
	public long uid;

	public TimedPacket() {
		// The default of 200 survives when the buffer ends right after seq.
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
			this.uid = buffer.getLong();
			this.appId = buffer.getInt();
			this.seq = buffer.getInt();
			// A partial int (1 to 3 bytes left) underflows and is reported as InvalidProtocolData.
			if (buffer.remaining() > 0) {
				this.limit = buffer.getInt();
			}
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
