/*
 * Encodes an incremental contact update: the same 14-byte head as the sync request, followed by a
 * list of numbers to add and a list to remove.
 */
package com.yy.sdk.protocol.pic;

import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class PicSquareUpdateContactsReq implements Marshallable {
    /**
     * Both lists start empty, so size and marshall work without the caller assigning them.
     */
    public List<Long> adds = new ArrayList();
    public List<Long> dels = new ArrayList();
    public long myPhone;
    public short seqId;
    public int uid;

    @Override
    public final int size() {
        // With both lists left empty the total is 14 plus twice what sizeOfList reports for an
        // empty list.
        return 14 + PacketCodec.sizeOfList(this.adds) + PacketCodec.sizeOfList(this.dels);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        out.putShort(this.seqId);
        out.putLong(this.myPhone);
        PacketCodec.marshallList(out, this.adds, Long.class);
        // adds must be written before dels; both are lists of Long, so the receiver can tell them
        // apart only by position.
        PacketCodec.marshallList(out, this.dels, Long.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException("PCS_PicSquareUpdateContactsReq unsupport unmarshall");
    }

    @Override
    public final String toString() {
        return "PCS_PicSquareUpdateContactsReq [uid=" + this.uid + ", myPhone=" + this.myPhone + ", adds=" + this.adds + ", dels=" + this.dels + "]";
    }
}
