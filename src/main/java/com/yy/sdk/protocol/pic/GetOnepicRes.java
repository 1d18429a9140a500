/*
 * Decodes the reply to a single-picture request into uid, seqId, one PicInfo and a result code; it
 * cannot be encoded.
 */
package com.yy.sdk.protocol.pic;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

public final class GetOnepicRes implements Marshallable {
    public byte resCode;
    public int seqId;
    public PicInfo uk;
    public int uid;

    @Override
    public final int size() {
        return 0;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException("PCS_GetOnepicRes unsupport marshall");
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        this.uid = in.getInt();
        this.seqId = in.getInt();
        // The nested PicInfo reads its own variable-length bytes from the same buffer, so resCode
        // is read only after it, behind the picture data.
        this.uk = new PicInfo();
        this.uk.unmarshall(in);
        this.resCode = in.get();
    }
}
