/*
 * Encodes a user search request as uid, seqId, the key string and a one-byte searchType, in that
 * order. unmarshall reads back the same sequence, so the two methods must change together.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Searches users by key (51485); answered by PSearchUserInfoRes (51741).
 */
public final class PSearchUserInfoReq implements Marshallable {
    public int uid;
    public int seqId;
    public String key;
    public byte searchType;

    @Override
    public final int size() {
        // The 9 is the two 4-byte ints plus the 1-byte searchType. The key's length comes from
        // PacketCodec's own string encoding.
        return 9 + PacketCodec.calcMarshallSize(this.key);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        out.putInt(this.seqId);
        PacketCodec.marshall(out, this.key);
        out.put(this.searchType);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            this.uid = in.getInt();
            this.seqId = in.getInt();
            this.key = PacketCodec.unMarshallString(in);
            this.searchType = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
