/*
 * Encodes and decodes a 20-byte record: an 8-byte stamp followed by the type, result and extra
 * ints. When decoding, extra is optional.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class SeqStampExt implements Marshallable {
    public int extra;
    public int result;
    public long stamp;
    public int type;

    @Override
    public final int size() {
        return 20;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putLong(this.stamp);
        out.putInt(this.type);
        out.putInt(this.result);
        out.putInt(this.extra);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer inBuf) throws InvalidProtocolData {
        try {
            this.stamp = inBuf.getLong();
            this.type = inBuf.getInt();
            this.result = inBuf.getInt();
            // This checks for any remaining byte, not for four. With 1–3 bytes left, getInt
            // underflows and the record becomes InvalidProtocolData; with none left, extra keeps
            // its previous value.
            if (inBuf.remaining() > 0) {
                this.extra = inBuf.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
