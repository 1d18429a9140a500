/*
 * Reply with two ints, a long, an encoded string and a trailing int. The string's length varies,
 * so remain can only be found after inviteCode is decoded. marshall must write the fields in that
 * same order.
 */
package com.yy.sdk.proto.invite;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Reply (526365) to PCS_GetInviteCodeConsumCountReq: the user's invite code and how many uses remain.
 */
public final class PCS_GetInviteCodeConsumCountRes implements Marshallable {
    public int seqId;
    public int resCode;
    public long telNo;
    public String inviteCode;
    public int remain;

    @Override
    public final int size() {
        // 20 is seqId 4 + resCode 4 + telNo 8 + remain 4; the string adds its PacketCodec size.
        return 20 + PacketCodec.calcMarshallSize(this.inviteCode);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putInt(this.resCode);
        out.putLong(this.telNo);
        PacketCodec.marshall(out, this.inviteCode);
        // remain follows the string rather than sitting with the fixed fields.
        out.putInt(this.remain);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            this.seqId = in.getInt();
            this.resCode = in.getInt();
            this.telNo = in.getLong();
            this.inviteCode = PacketCodec.unMarshallString(in);
            this.remain = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
