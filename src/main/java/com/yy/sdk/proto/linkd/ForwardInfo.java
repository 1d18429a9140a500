/*
 * Serializes a forwarding header of five ints and two length-prefixed names, written in the order
 * flag, senderUid, senderType, senderName, toName, appId, seqId and read back in the same order.
 * ForwardMessage embeds it as its header and uses its size() to size the whole frame.
 */
package com.yy.sdk.proto.linkd;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

public final class ForwardInfo implements Marshallable {
    public int appId;
    public int flag;
    public String senderName;
    public int senderType;
    public int senderUid;
    public int seqId;
    public String toName;

    @Override
    public final int size() {
        // Twenty fixed bytes cover the five ints, and each name adds its PacketCodec string size.
        return (PacketCodec.stringSize(this.senderName) + 20) + PacketCodec.stringSize(this.toName);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.flag);
        out.putInt(this.senderUid);
        out.putInt(this.senderType);
        PacketCodec.writeString(out, this.senderName);
        PacketCodec.writeString(out, this.toName);
        out.putInt(this.appId);
        out.putInt(this.seqId);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        this.flag = in.getInt();
        this.senderUid = in.getInt();
        this.senderType = in.getInt();
        // Names are read as raw length-prefixed bytes and turned into text with the platform
        // default charset. A short buffer throws BufferUnderflowException here, which
        // ForwardMessage.unmarshall wraps in InvalidProtocolData.
        this.senderName = new String(PacketCodec.readBytes(in));
        this.toName = new String(PacketCodec.readBytes(in));
        this.appId = in.getInt();
        this.seqId = in.getInt();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // senderType is left out of this text.
        sb.append("CForwardInfo ").append("flag=").append(this.flag).append(", ");
        sb.append("senderUid=").append(this.senderUid).append(", ");
        sb.append("senderName=").append(this.senderName).append(", ");
        sb.append("toName=").append(this.toName).append(", ");
        sb.append("appId=").append(this.appId).append(", ");
        sb.append("seqId=").append(this.seqId);
        return sb.toString();
    }
}
