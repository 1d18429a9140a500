/*
 * Send-only packet of three ints, a start and an end time as longs, and a 2-byte level; unmarshall
 * throws.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

public final class ReportPacket implements Marshallable {
	public int appId;
	public long endTime;
	public short level;
	public long startTime;
	public int sid;
	public int subId;

	@Override
	public final int size() {
		// 3×4 + 2×8 + 2 = 30 bytes.
		return 30;
	}

	@Override
	public final ByteBuffer marshall(ByteBuffer buffer) {
		buffer.putInt(this.appId);
		buffer.putInt(this.sid);
		buffer.putInt(this.subId);
		buffer.putLong(this.startTime);
		buffer.putLong(this.endTime);
		buffer.putShort(this.level);
		return buffer;
	}

	@Override
	public final void unmarshall(ByteBuffer buffer) {
		throw new UnsupportedOperationException();
	}
}
