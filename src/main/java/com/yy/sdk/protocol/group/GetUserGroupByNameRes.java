/*
 * Decodes a reply holding uid, appId, a byte-array user name, a vector of GroupInfo entries and an
 * optional trailing flags int, and logs the header values before reading the list.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.util.Logger;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * Receive-only: size and marshall always throw.
 */
public final class GetUserGroupByNameRes implements Marshallable {
	public int appId;
	public Vector groups; // <GroupInfo>
	public int flags = 0;
	public byte[] userName;
	public int uid;

	public GetUserGroupByNameRes() {
		// PacketCodec fills groups in place, so it must be non-null before unmarshall.
		this.groups = new Vector();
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
			this.uid = buffer.getInt();
			this.appId = buffer.getInt();
			this.userName = PacketCodec.unmarshallBytes(buffer);
			// The uid is masked with 0xffffffffL so it prints as unsigned; for example, -1 shows
			// as 4294967295. The name bytes are turned into text with the platform default
			// charset.
			Logger.error("PCS_GetUserGroupByNameResV2",
					"uid:" + (((long) this.uid) & 0xffffffffL) + ", appId:" + this.appId + ", userName:" + new String(this.userName));
			PacketCodec.unmarshallCollection(buffer, this.groups, GroupInfo.class);
			// flags stays 0 when the buffer ends right after the group list.
			if (buffer.remaining() > 0) {
				this.flags = buffer.getInt();
			}
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
