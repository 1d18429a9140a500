/*
 * Send-only 16-byte packet written as appId, type, then uid; unmarshall throws.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

public final class SimpleKeyPacket implements Marshallable {
	public int appId;
	public int type;
	public long uid;

	@Override
	public final int size() {
		// 4 + 4 + 8 = 16.
		return 16;
	}

	@Override
	public final ByteBuffer marshall(ByteBuffer buffer) {
		buffer.putInt(this.appId);
		buffer.putInt(this.type);
		buffer.putLong(this.uid);
		return buffer;
	}

	@Override
	public final void unmarshall(ByteBuffer buffer) {
		throw new UnsupportedOperationException();
	}
}
