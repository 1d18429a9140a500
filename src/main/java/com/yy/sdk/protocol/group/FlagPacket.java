/*
 * Decodes five ints (resCode, appId, uid, seq, type), one flag byte, then an optional int extra.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Receive-only: size and marshall always throw.
 */
public final class FlagPacket implements Marshallable {
	public int appId;
	public byte flag;
	public int resCode;
	public int uid;
	public int type;
	public int extra;
	public int seq;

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
			this.uid = buffer.getInt();
			this.seq = buffer.getInt();
			this.type = buffer.getInt();
			// flag is a single byte, so the fixed part is 21 bytes: five ints plus this byte.
			this.flag = buffer.get();
			// extra is read when at least one byte follows. If 1 to 3 bytes remain, the underflow
			// becomes InvalidProtocolData. With none left, extra stays 0 on a new instance.
			if (buffer.remaining() > 0) {
				this.extra = buffer.getInt();
			}
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
