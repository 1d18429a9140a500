/*
 * Send-only request: uid, appId, a PacketCodec-encoded key, a short type, a long version, a
 * reserved int and a set of Long ids. unmarshall throws.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.ByteBuffer;
import java.util.HashSet;

public final class UserKeyRequest implements Marshallable {
	public int appId;
	public int reserved;
	public HashSet ids; // <Long>
	public byte[] key;
	public short type;
	public long version;
	public int uid;

	/**
	 * version and reserved start at 0 and ids starts empty, so only uid, appId, key and type need
	 * setting before marshall.
	 */
	public UserKeyRequest() {
		this.version = 0L;
		this.reserved = 0;
		this.ids = new HashSet();
	}

	@Override
	public final int size() {
		// 22 fixed bytes: 4 uid + 4 appId + 2 type + 8 version + 4 reserved.
		return PacketCodec.calcMarshallSize(this.key) + 8 + 2 + 8 + 4 + PacketCodec.calcMarshallSize(this.ids);
	}

	@Override
	public final ByteBuffer marshall(ByteBuffer buffer) {
		buffer.putInt(this.uid);
		buffer.putInt(this.appId);
		PacketCodec.marshall(buffer, this.key);
		buffer.putShort(this.type);
		buffer.putLong(this.version);
		buffer.putInt(this.reserved);
		// ids is a HashSet, so the ids go on the wire in the set's iteration order, not in
		// insertion order.
		PacketCodec.marshall(buffer, this.ids, Long.class);
		return buffer;
	}

	@Override
	public final void unmarshall(ByteBuffer buffer) {
		throw new UnsupportedOperationException();
	}
}
