/*
 * Send-only packet written as uid, appId, seq, a 2-byte code and then the payload through
 * PacketCodec; unmarshall throws UnsupportedOperationException.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.ByteBuffer;

public final class ChannelDataPacket implements Marshallable {
	public int appId;
	public short code;
	public byte[] payload;
	public int seq;
	public int uid;

	@Override
	public final int size() {
		// The fixed part is 14 bytes: three 4-byte ints plus one 2-byte short.
		return PacketCodec.calcMarshallSize(this.payload) + 4 + 4 + 4 + 2;
	}

	@Override
	public final ByteBuffer marshall(ByteBuffer buffer) {
		buffer.putInt(this.uid);
		buffer.putInt(this.appId);
		buffer.putInt(this.seq);
		// code is a short, so only 2 bytes go on the wire here.
		buffer.putShort(this.code);
		PacketCodec.marshall(buffer, this.payload);
		return buffer;
	}

	@Override
	public final void unmarshall(ByteBuffer buffer) {
		throw new UnsupportedOperationException();
	}
}
