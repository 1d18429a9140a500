/*
 * Send-only 20-byte packet of appId, type, flags and then uid; unmarshall throws.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

public final class TokenPacket implements Marshallable {
	public int appId;
	public int flags;
	public int type;
	public long uid;

	@Override
	public final int size() {
		// Three 4-byte ints plus the 8-byte uid.
		return 20;
	}

	@Override
	public final ByteBuffer marshall(ByteBuffer buffer) {
		buffer.putInt(this.appId);
		buffer.putInt(this.type);
		buffer.putInt(this.flags);
		buffer.putLong(this.uid);
		return buffer;
	}

	@Override
	public final void unmarshall(ByteBuffer buffer) {
		throw new UnsupportedOperationException();
	}
}
