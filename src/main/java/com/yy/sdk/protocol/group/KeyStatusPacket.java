/*
 * 16-byte record that writes and reads uid first, then appId and type; SimpleKeyPacket sends the
 * same three fields with uid last.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class KeyStatusPacket implements Marshallable {
	public int appId;
	public int type;
	public long uid;

	@Override
	public final int size() {
		// 8-byte uid + two 4-byte ints = 16.
		return 16;
	}

	@Override
	public final ByteBuffer marshall(ByteBuffer buffer) {
		buffer.putLong(this.uid);
		buffer.putInt(this.appId);
		buffer.putInt(this.type);
		return buffer;
	}

	@Override
	public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
		try {
			this.uid = buffer.getLong();
			this.appId = buffer.getInt();
			this.type = buffer.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
