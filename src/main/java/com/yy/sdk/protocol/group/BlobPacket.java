/*
 * Send-only packet: marshall writes five ints, then a PacketCodec-encoded payload, then a trailing
 * int extra. unmarshall throws UnsupportedOperationException.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.ByteBuffer;

public final class BlobPacket implements Marshallable {
	public int appId;
	public int code;
	public int extra;
	public byte[] payload;
	public int seq;
	public int type;
	public int uid;

	@Override
	public final int size() {
		// 24 = six 4-byte ints (appId, type, uid, seq, code, extra); the payload's own size comes
		// from PacketCodec.
		return PacketCodec.calcMarshallSize(this.payload) + 24;
	}

	@Override
	public final ByteBuffer marshall(ByteBuffer buffer) {
		buffer.putInt(this.appId);
		buffer.putInt(this.type);
		buffer.putInt(this.uid);
		buffer.putInt(this.seq);
		buffer.putInt(this.code);
		PacketCodec.marshall(buffer, this.payload);
		// extra follows the variable-length payload, so its offset in the buffer depends on the
		// payload length.
		buffer.putInt(this.extra);
		return buffer;
	}

	@Override
	public final void unmarshall(ByteBuffer buffer) {
		throw new UnsupportedOperationException();
	}
}
