/*
 * Reply body: appId, myUid and seqId as ints, a single flag byte, then a map whose values are
 * AppUserInfoMap entries.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

public final class PCS_AppGetBuddyRes implements Marshallable {

    public int appId;

    public byte flag;

    public int myUid;

    public int seqId;

    public HashMap buddyInfos = new HashMap();

    public final int size() {
        // 13 is three 4-byte ints plus the 1-byte flag; mapSize adds the encoded buddyInfos map on
        // top.
        return (PacketCodec.mapSize(this.buddyInfos)) + 13;
    }

    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.myUid);
        out.putInt(this.seqId);
        // The flag byte comes before the map, which is the same order unmarshall reads them in.
        out.put(this.flag);
        PacketCodec.putMap(out, this.buddyInfos, AppUserInfoMap.class);
        return out;
    }

    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.myUid = in.getInt();
            this.seqId = in.getInt();
            this.flag = in.get();
            // Keys decode as Integer and values as AppUserInfoMap into the existing buddyInfos
            // map. A buffer that ends early becomes InvalidProtocolData.
            PacketCodec.getMap(in, this.buddyInfos, Integer.class, AppUserInfoMap.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
