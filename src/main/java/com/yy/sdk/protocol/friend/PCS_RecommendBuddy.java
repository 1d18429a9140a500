/*
 * Carries one recommended user: marshall writes seqId, peerUid, the nickname, the recommendation
 * type, the nested user-info map and a weight, and unmarshall reads them in that order.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * A user the server recommends as a buddy (520221); the client answers with PCS_RecommendBuddyAck.
 */
public final class PCS_RecommendBuddy implements Marshallable {
    public int seqId;
    public int peerUid;
    public String nickName;
    public byte recomType;
    public AppUserInfoMap recomInfo = new AppUserInfoMap();
    public short weight;

    @Override
    public final int size() {
        // The 11 fixed bytes are two ints (8), recomType (1) and weight (2). The nickname and the
        // nested map add their own encoded sizes.
        return 11 + PacketCodec.calcMarshallSize(this.nickName) + this.recomInfo.size();
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putInt(this.peerUid);
        PacketCodec.marshall(out, this.nickName);
        out.put(this.recomType);
        this.recomInfo.marshall(out);
        out.putShort(this.weight);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            this.seqId = in.getInt();
            this.peerUid = in.getInt();
            this.nickName = PacketCodec.unMarshallString(in);
            this.recomType = in.get();
            // The nested map decodes itself from the current position, so weight is read only
            // after the map has consumed all its bytes. Fields set before an underflow stay set.
            this.recomInfo.unmarshall(in);
            this.weight = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
