/*
 * Decodes the reply to a contact sync: uid, a 2-byte seqId matching the short sent in the request,
 * and a result code, 7 bytes in all.
 */
package com.yy.sdk.protocol.pic;

import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

public final class PicSquareSyncContactsRes implements Marshallable {
    public byte resCode;
    public short seqId;
    public int uid;

    @Override
    public final int size() {
        return 0;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException("PCS_PicSquareSyncContactsRes unsupport marshall");
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        this.uid = in.getInt();
        this.seqId = in.getShort();
        this.resCode = in.get();
    }
}
