/*
 * Reply body: uid, seqId and resultCode as ints, then a map of Integer keys to AppUserInfoMap
 * values. toString summarises it for logging.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

public final class PCS_AppGetUserInfoRes implements Marshallable {
    public HashMap userInfos = new HashMap();
    public int resultCode;
    public int seqId;
    public int uid;

    @Override
    public final int size() {
        // 12 covers the three ints; calcMarshallSize adds the encoded userInfos map.
        return PacketCodec.calcMarshallSize(this.userInfos) + 12;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.uid);
        bb.putInt(this.seqId);
        // resultCode is written third, after uid and seqId, so it sits at byte offset 8 of the
        // body.
        bb.putInt(this.resultCode);
        PacketCodec.marshall(bb, this.userInfos, AppUserInfoMap.class);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            this.uid = bb.getInt();
            this.seqId = bb.getInt();
            this.resultCode = bb.getInt();
            // Entries decode with Integer keys and AppUserInfoMap values into the existing
            // userInfos map. An underflow becomes InvalidProtocolData.
            PacketCodec.unMarshall(bb, this.userInfos, Integer.class, AppUserInfoMap.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        // Shows the entry count and then the whole map through its own toString. The label reads
        // myUid but prints the uid field.
        return "PCS_AppGetUserInfoRes myUid:" + this.uid + ",size:" + this.userInfos.size() + ",userInfos:" + this.userInfos;
    }
}
