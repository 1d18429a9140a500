/*
 * Encodes and decodes three ints (uid, friendUid, status) followed by the remark string in
 * PacketCodec's string format. Unmarshall reads the same sequence, so the two methods must stay in
 * step.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class FriendRemarkInfo implements Marshallable {
    public int friendUid;
    public String remark;
    public int status;
    public int uid;

    @Override
    public final int size() {
        // The remark's encoded size as PacketCodec computes it, plus 12 for the three ints written
        // before it.
        return PacketCodec.calcMarshallSize(this.remark) + 12;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.uid);
        bb.putInt(this.friendUid);
        bb.putInt(this.status);
        PacketCodec.marshall(bb, this.remark);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            this.uid = bb.getInt();
            this.friendUid = bb.getInt();
            this.status = bb.getInt();
            this.remark = PacketCodec.unMarshallString(bb);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
