/*
 * Decodes a paged group list: resCode, appId, page and total, then a collection of GroupNameUpdate
 * entries read into groups.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * Receive-only: size and marshall always throw.
 */
public final class GroupListResPacket implements Marshallable {
	public int appId;
	public Vector groups; // <GroupNameUpdate>
	public int page;
	public int resCode;
	public int total;

	public GroupListResPacket() {
		// Created up front because unmarshall hands this vector to PacketCodec to fill instead of
		// assigning a new one.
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
			this.resCode = buffer.getInt();
			this.appId = buffer.getInt();
			this.page = buffer.getInt();
			this.total = buffer.getInt();
			// Unlike several sibling packets, nothing optional is read after the list; an
			// InvalidProtocolData from PacketCodec passes straight through the throws clause.
			PacketCodec.unmarshallCollection(buffer, this.groups, GroupNameUpdate.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
