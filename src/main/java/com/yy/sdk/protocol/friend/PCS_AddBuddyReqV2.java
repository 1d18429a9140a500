/*
 * Friend-request body made of four ints (uid, appId, seqId, peerUid) followed by three
 * length-encoded strings. size, marshall and unmarshall all follow this one layout, so a change to
 * any one of them must be made to all three.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class PCS_AddBuddyReqV2 implements Marshallable {

    public int appId;

    public String nickName;

    public int peerUid;

    public String leftMsg;

    public int uid;

    public String phone;

    public int seqId;

    @Override
    public final int size() {
        // 16 covers the four ints. Each string then adds whatever PacketCodec.stringSize reports
        // for it, so the total grows with the lengths of nickName, phone and leftMsg.
        return (PacketCodec.stringSize(this.nickName)) + 16 + (PacketCodec.stringSize(this.phone)) + (PacketCodec.stringSize(this.leftMsg));
    }

    public final ByteBuffer marshall(ByteBuffer out) {
        // Strings go nickName, phone, leftMsg; unmarshall reads them in the same order, so
        // swapping any pair breaks decoding.
        out.putInt(this.uid);
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putInt(this.peerUid);
        PacketCodec.putString(out, this.nickName);
        PacketCodec.putString(out, this.phone);
        PacketCodec.putString(out, this.leftMsg);
        return out;
    }

    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A buffer that ends before all seven fields are read is reported as InvalidProtocolData,
        // and any fields read before that point keep their new values.
        try {
            this.uid = in.getInt();
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.peerUid = in.getInt();
            this.nickName = PacketCodec.getString(in);
            this.phone = PacketCodec.getString(in);
            this.leftMsg = PacketCodec.getString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
