/*
 * Decodes the reply to an upload into owner, seqId, the picture id and a result code, 17 bytes in
 * fixed order.
 */
package com.yy.sdk.protocol.pic;

import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

public final class UploadpicRes implements Marshallable {
    public int owner;
    public long picId;
    public byte resCode;
    public int seqId;

    @Override
    public final int size() {
        return 0;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException("PCS_UploadpicRes unsupport marshall");
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        // Unlike the other replies, the first int is read into owner rather than uid, mirroring
        // the owner field the upload request sends first.
        this.owner = in.getInt();
        this.seqId = in.getInt();
        this.picId = in.getLong();
        this.resCode = in.get();
    }

    @Override
    public final String toString() {
        return "PCS_UploadpicRes [owner=" + this.owner + ", seqId=" + this.seqId + ", picid=" + this.picId + ", rescode=" + this.resCode + "]";
    }
}
