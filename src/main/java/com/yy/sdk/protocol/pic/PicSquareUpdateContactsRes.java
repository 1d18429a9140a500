/*
 * Decodes the reply to a contact update with the same layout as the sync reply: 4-byte uid, 2-byte
 * seqId, 1-byte result code.
 */
package com.yy.sdk.protocol.pic;

import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

public final class PicSquareUpdateContactsRes implements Marshallable {
    public byte resCode;
    public short seqId;
    public int uid;

    @Override
    public final int size() {
        return 0;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException("PCS_PicSquareUpdateContactsRes unsupport marshall");
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        this.uid = in.getInt();
        this.seqId = in.getShort();
        this.resCode = in.get();
    }
}
