package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class AddBuddyNotice implements Marshallable {

    public int appId;

    public String buddyName;

    public int buddyUid;

    public String leftMsg;

    public int myUid;

    public String remark;

    public int seqId;

    @Override
    public final int size2() {
        // 16 bytes for the four ints, plus the three encoded strings.
        return (PacketCodec.stringSize(this.buddyName)) + 16 + (PacketCodec.stringSize(this.remark)) + (PacketCodec.stringSize(this.leftMsg));
    }

    public final ByteBuffer marshall(ByteBuffer out) {
        // Strings go buddyName, remark, leftMsg; unmarshall reads them in the same order, so
        // swapping any pair breaks decoding.
        out.putInt(this.myUid);
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putInt(this.buddyUid);
        PacketCodec.putString(out, this.buddyName);
        PacketCodec.putString(out, this.remark);
        PacketCodec.putString(out, this.leftMsg);
        return out;
    }

    /**
     * A buffer that ends early is reported as InvalidProtocolData.
     */
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.myUid = in.getInt();
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.buddyUid = in.getInt();
            this.buddyName = PacketCodec.getString(in);
            this.remark = PacketCodec.getString(in);
            this.leftMsg = PacketCodec.getString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
