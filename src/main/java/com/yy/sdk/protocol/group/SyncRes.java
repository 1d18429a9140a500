/*
 * Decodes a sync reply whose items list PacketCodec fills from the bytes after the leading ints.
 * Unlike SyncMapRes, extra is always read here, and it comes before the collection rather than
 * after it.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * Receive-only message: size and marshall throw. unmarshall reads four ints (16 bytes) and then a
 * collection of GroupNameUpdate.
 */
public final class SyncRes implements Marshallable {
    public int extra;
    public int result;
    public int seqNo;
    public int type;
    public Vector items = new Vector();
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
            // Because extra is read unconditionally before the collection, a buffer with fewer
            // than 16 leading bytes underflows into InvalidProtocolData before items is touched.
            this.extra = inBuf.getInt();
            PacketCodec.unmarshallCollection(inBuf, this.items, GroupNameUpdate.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
