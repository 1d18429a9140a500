/*
 * Decodes the reply to a batch picture request: uid, seqId and result code, then a list of PicInfo
 * records that PacketCodec decodes into a fresh ArrayList.
 */
package com.yy.sdk.protocol.pic;

import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class GetpicRes implements Marshallable {
    public byte resCode;
    public int seqId;
    public List<PicInfo> uKs;
    public int uid;

    @Override
    public final int size() {
        return 0;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException("PCS_GetpicRes unsupport marshall");
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        this.uid = in.getInt();
        this.seqId = in.getInt();
        // Unlike the single-picture reply, resCode comes before the picture data here, so the two
        // layouts are not interchangeable.
        this.resCode = in.get();
        this.uKs = new ArrayList();
        PacketCodec.unmarshallList(in, this.uKs, PicInfo.class);
    }

    @Override
    public final String toString() {
        return "Pic infos: " + this.uKs;
    }
}
