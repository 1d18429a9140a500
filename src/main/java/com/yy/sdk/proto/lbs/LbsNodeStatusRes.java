/*
 * Carries a node status reply: seqId, an int appId, devName, token and flag, optionally followed
 * by a LbsLoginRequest. The nested part is written only when extra is set and read only when bytes
 * remain. size() counts extra only when it is non-null.
 */
package com.yy.sdk.proto.lbs;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class LbsNodeStatusRes implements Marshallable {
    public int appId;
    public String devName;
    public LbsLoginRequest extra;
    public int flag;
    public int seqId;
    public String token;

    @Override
    public final int size() {
        int i = 0;
        // 12 covers seqId, appId and flag at 4 bytes each.
        int base = (PacketCodec.calcMarshallSize(this.devName) + 12) + PacketCodec.calcMarshallSize(this.token);
        if (this.extra != null) {
            i = 0 + this.extra.size();
        }
        return base + i;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putInt(this.appId);
        PacketCodec.marshall(out, this.devName);
        PacketCodec.marshall(out, this.token);
        out.putInt(this.flag);
        if (this.extra != null) {
            this.extra.marshall(out);
        }
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.appId = in.getInt();
            this.devName = PacketCodec.unMarshallString(in);
            this.token = PacketCodec.unMarshallString(in);
            this.flag = in.getInt();
            // When no bytes remain, extra keeps its previous value, which is null on a fresh
            // object.
            if (in.remaining() > 0) {
                this.extra = new LbsLoginRequest();
                this.extra.unmarshall(in);
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData((Throwable) e);
        }
    }
}
