/*
 * Encodes a user-info message with an optional tail. appId, myUid, name and seqId are always
 * present, and userInfo plus a flag byte follow only when userInfo is set. On read, each optional
 * part is taken only if bytes remain.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class UserInfoBody implements Marshallable {

    public int appId;

    public byte flag;

    public int myUid;

    public String name;

    public int seqId;

    public AppUserInfoMap userInfo;

    public final int size() {
        // 12 is three 4-byte ints; when userInfo is set, the map's size plus 1 for flag are added.
        int size = (PacketCodec.stringSize(this.name)) + 12;
        if (this.userInfo != null) {
            return size + this.userInfo.size() + 1;
        }
        return size + 0;
    }

    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.myUid);
        PacketCodec.putString(out, this.name);
        out.putInt(this.seqId);
        // flag is written only together with userInfo, so a null map drops both.
        if (this.userInfo != null) {
            this.userInfo.marshall(out);
            out.put(this.flag);
        }
        return out;
    }

    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.myUid = in.getInt();
            this.name = PacketCodec.getString(in);
            this.seqId = in.getInt();
            if (in.remaining() > 0) {
                this.userInfo = new AppUserInfoMap();
                this.userInfo.unmarshall(in);
            }
            // If the buffer ends right after the map, flag is left unchanged.
            if (in.remaining() > 0) {
                this.flag = in.get();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
