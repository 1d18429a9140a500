/*
 * Carries a node reply with a sequence id, an app id string, a uid, a device name and a flag,
 * optionally followed by a nested LbsLoginRequest. Nothing on the wire marks whether the nested
 * part is present. It is written only when extra is non-null and read only when bytes remain after
 * flag.
 */
package com.yy.sdk.proto.lbs;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class LbsNodeRes implements Marshallable {
    public String appId;
    public String devName;
    public LbsLoginRequest extra;
    public int flag;
    public int seqId;
    public int uid;

    @Override
    public final int size() {
        // extra adds nothing when it is null. 12 is seqId, uid and flag at 4 bytes each.
        int i = 0;
        int base = (PacketCodec.calcMarshallSize(this.devName) + 12) + PacketCodec.calcMarshallSize(this.appId);
        if (this.extra != null) {
            i = this.extra.size();
        }
        return base + i;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        PacketCodec.marshall(out, this.appId);
        out.putInt(this.uid);
        PacketCodec.marshall(out, this.devName);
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
            this.appId = PacketCodec.unMarshallString(in);
            this.uid = in.getInt();
            this.devName = PacketCodec.unMarshallString(in);
            this.flag = in.getInt();
            // Any byte left after flag is read as the start of an LbsLoginRequest. The buffer must
            // therefore end exactly where this message ends, or trailing bytes would be decoded as
            // extra.
            if (in.remaining() > 0) {
                this.extra = new LbsLoginRequest();
                this.extra.unmarshall(in);
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData((Throwable) e);
        }
    }
}
