/*
 * Carries a group membership update: appId, seqId, gid, groupFlag and the short updateOp, followed
 * by a PacketCodec list of Integer uids. Encoding and decoding share this order, and an underflow
 * while decoding becomes InvalidProtocolData.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

public final class GroupUpdate implements Marshallable {
    public int appId;
    public long gid;
    public int groupFlag;
    public int seqId;
    public short updateOp;
    /**
     * Elements must be Integer to match the element type the codec is given.
     */
    public Vector uids = new Vector();

    @Override
    public final int size() {
        // 16 covers appId, seqId and gid, 4 covers groupFlag and 2 covers updateOp. That gives 22
        // fixed bytes, plus the size of the uid list.
        return ((PacketCodec.calcMarshallSize(this.uids) + 16) + 4) + 2;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(this.appId);
        buf.putInt(this.seqId);
        buf.putLong(this.gid);
        buf.putInt(this.groupFlag);
        buf.putShort(this.updateOp);
        PacketCodec.marshall(buf, this.uids, Integer.class);
        return buf;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.gid = in.getLong();
            this.groupFlag = in.getInt();
            this.updateOp = in.getShort();
            PacketCodec.unmarshallCollection(in, this.uids, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        // updateOp is sign-extended before the mask, so a short of -1 prints as 4294967295, not
        // 65535. uids prints through Vector's own toString.
        return ((("appId=" + (((long) this.appId) & 0xffffffffL)) + ", seqId=" + (((long) this.seqId) & 0xffffffffL)) + ", gid=" + (this.gid & ~0L)) + ", group_flag=" + (((long) this.groupFlag) & 0xffffffffL) + ", update_op=" + (((long) this.updateOp) & 0xffffffffL) + ", uids=" + this.uids.toString();
    }
}
