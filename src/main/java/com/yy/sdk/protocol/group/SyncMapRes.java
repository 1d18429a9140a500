/*
 * Decodes a sync reply made of seqNo, type and result ints, then a map of Long keys to byte-array
 * values that PacketCodec reads into values, then an optional trailing extra int.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Receive-only message: size and marshall throw.
 */
public final class SyncMapRes implements Marshallable {
    public int extra;
    public int result;
    public int seqNo;
    public int type;
    public HashMap values = new HashMap();
    @Override
    public final int size() {
        throw new UnsupportedOperationException();
    }
    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }
    @Override
    public final void unmarshall(ByteBuffer inBuf) throws InvalidProtocolData {
        try {
            this.seqNo = inBuf.getInt();
            this.type = inBuf.getInt();
            this.result = inBuf.getInt();
            // The key and value classes tell PacketCodec how to decode each entry. Because the map
            // comes before extra, extra is reached only after every map entry has been consumed.
            PacketCodec.unmarshallMap(inBuf, this.values, Long.class, byte[].class);
            // As in SeqStampExt, 1–3 leftover bytes make getInt underflow and become
            // InvalidProtocolData, while an empty remainder leaves extra as it was.
            if (inBuf.remaining() > 0) {
                this.extra = inBuf.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
