/*
 * Request carrying type, uid, a byte-array token, a timestamp and a map of Integer keys to
 * ShortHeader values. It can be both encoded and decoded, with PacketCodec handling the token and
 * the map. All three methods follow one order: type, uid, token, timestamp, attributes.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public final class ExtendedInfoRequest implements Marshallable {
	public long timestamp;
	public Map attributes; // <Integer, ShortHeader>
	public byte[] token;
	public int type;
	public long uid;

	public ExtendedInfoRequest() {
		// unmarshall fills this map in place through PacketCodec, so it must be non-null before
		// decoding.
		this.attributes = new HashMap();
	}

	@Override
	public final int size() {
		// 20 = 4-byte type + 8-byte uid + 8-byte timestamp; PacketCodec adds the token and map
		// sizes.
		return PacketCodec.calcMarshallSize(token) + 20 + PacketCodec.calcMarshallSize(this.attributes);
	}

	@Override
	public final ByteBuffer marshall(ByteBuffer buffer) {
		buffer.putInt(this.type);
		buffer.putLong(this.uid);
		PacketCodec.marshall(buffer, this.token);
		buffer.putLong(this.timestamp);
		PacketCodec.marshall(buffer, this.attributes, ShortHeader.class);
		return buffer;
	}

	@Override
	public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
		try {
			this.type = buffer.getInt();
			this.uid = buffer.getLong();
			// The token carries its own encoding, so timestamp is read only after PacketCodec has
			// consumed the whole token.
			this.token = PacketCodec.unmarshallBytes(buffer);
			this.timestamp = buffer.getLong();
			PacketCodec.unmarshallMap(buffer, this.attributes, Integer.class, ShortHeader.class);
		} catch (InvalidProtocolData ip) {
			throw ip;
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
