/*
 * Paged batch-query response that can be both encoded and decoded. It has a 24-byte header of
 * resCode, uid, appId, page and total, followed by a vector of Integer ids and a vector of
 * byte-array values, both handled by PacketCodec. size, marshall and unmarshall must keep the same
 * order, header first, then ids, then values.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

public final class BatchQueryRes implements Marshallable {
	public int appId;
	public Vector ids; // <Integer>
	public int page;
	public int resCode;
	public int total;
	public long uid;
	public Vector values; // <byte[]>

	public BatchQueryRes() {
		// unmarshall hands these same vectors to PacketCodec instead of assigning new ones, so
		// both must exist before decoding.
		this.ids = new Vector();
		this.values = new Vector();
	}

	@Override
	public final int size() {
		// 4+8+4+4+4 = 24 header bytes for resCode, uid, appId, page and total; PacketCodec reports
		// the sizes of the two vectors.
		return PacketCodec.calcMarshallSize(this.ids) + 4 + 8 + 4 + 4 + 4 + PacketCodec.calcMarshallSize(this.values);
	}

	@Override
	public final ByteBuffer marshall(ByteBuffer buffer) {
		buffer.putInt(this.resCode);
		buffer.putLong(this.uid);
		buffer.putInt(this.appId);
		buffer.putInt(this.page);
		buffer.putInt(this.total);
		PacketCodec.marshall(buffer, this.ids, Integer.class);
		PacketCodec.marshall(buffer, this.values, byte[].class);
		return buffer;
	}

	@Override
	public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
		try {
			this.resCode = buffer.getInt();
			this.uid = buffer.getLong();
			this.appId = buffer.getInt();
			this.page = buffer.getInt();
			this.total = buffer.getInt();
			PacketCodec.unmarshallCollection(buffer, this.ids, Integer.class);
			PacketCodec.unmarshallCollection(buffer, this.values, byte[].class);
		} catch (InvalidProtocolData ip) {
			throw ip;
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
