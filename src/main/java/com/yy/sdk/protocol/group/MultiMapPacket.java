/*
 * Encodes and decodes a uid, three maps (two from Integer to ShortHeader, one from Integer to
 * Short) and a trailing 64-bit version. The maps are created when the fields are initialised and
 * are filled in place by unmarshall. All three methods must keep the order uid, attrs, extras,
 * ranks, version.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public final class MultiMapPacket implements Marshallable {
	public Map attrs = new HashMap(); // <Integer, ShortHeader>
	public Map extras = new HashMap(); // <Integer, ShortHeader>
	public Map ranks = new HashMap(); // <Integer, Short>
	public long uid;
	public long version;

	@Override
	public final int size() {
		// 16 = 8-byte uid + 8-byte version; each map adds the size PacketCodec reports for it.
		return PacketCodec.calcMarshallSize(this.attrs) + 16 + PacketCodec.calcMarshallSize(this.extras) + PacketCodec.calcMarshallSize(this.ranks);
	}

	@Override
	public final ByteBuffer marshall(ByteBuffer buffer) {
		buffer.putLong(this.uid);
		PacketCodec.marshall(buffer, this.attrs, ShortHeader.class);
		PacketCodec.marshall(buffer, this.extras, ShortHeader.class);
		// ranks is encoded with Short values, unlike the two ShortHeader maps above, and
		// unmarshall must name the same value class.
		PacketCodec.marshall(buffer, this.ranks, Short.class);
		buffer.putLong(this.version);
		return buffer;
	}

	@Override
	public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
		try {
			this.uid = buffer.getLong();
			PacketCodec.unmarshallMap(buffer, this.attrs, Integer.class, ShortHeader.class);
			PacketCodec.unmarshallMap(buffer, this.extras, Integer.class, ShortHeader.class);
			PacketCodec.unmarshallMap(buffer, this.ranks, Integer.class, Short.class);
			// version comes after all three maps, so it can be read only once every map has been
			// fully decoded.
			this.version = buffer.getLong();
		} catch (InvalidProtocolData ip) {
			throw ip;
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
