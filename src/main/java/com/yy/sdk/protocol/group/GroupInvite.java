/*
 * Encodes and decodes a group invitation: appId, seqId and the invitor's id, then the invited
 * users as a PacketCodec collection of UserName, then the group name and the short groupAttr.
 * size() adds 14 fixed bytes to the codec sizes of the list and the name. unmarshall reads the
 * same order and wraps any underflow in InvalidProtocolData.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Vector;

public final class GroupInvite implements Marshallable {

    public int appId;
    public short groupAttr;
    public byte[] groupName;
    public int invitor;
    /**
     * Elements must be UserName, because marshall and unmarshall code them as that type and
     * toString casts each one.
     */
    public Vector invites = new Vector();
    public int seqId;

    @Override
    public final int size() {
        // The three ints give 12 bytes, and the 2 bytes for groupAttr are added on the next line
        // along with the name.
        int totallen = ((4 + 4) + 4) + PacketCodec.calcMarshallSize(this.invites);
        int ret = (totallen + PacketCodec.calcMarshallSize(this.groupName)) + 2;
        return ret;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(this.appId);
        buf.putInt(this.seqId);
        buf.putInt(this.invitor);
        PacketCodec.marshall(buf, this.invites, UserName.class);
        PacketCodec.marshall(buf, this.groupName);
        buf.putShort(this.groupAttr);
        return buf;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.invitor = in.getInt();
            PacketCodec.unmarshallCollection(in, this.invites, UserName.class);
            this.groupName = PacketCodec.unmarshallByteArray(in);
            this.groupAttr = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // appId prints signed, while seqId and invitor are masked to print unsigned.
        sb.append("appId = " + this.appId + " seqId = " + (((long) this.seqId) & 0xffffffffL) + " invitor = " + (((long) this.invitor) & 0xffffffffL) + " groupName = ");
        // groupName may be null if it was never set or decoded.
        sb.append(this.groupName == null ? "null" : new String(this.groupName));
        if (this.invites != null) {
            sb.append(" vecInvites = ");
            Iterator it = this.invites.iterator();
            while (it.hasNext()) {
                // Only each invitee's uid is printed, masked to unsigned 32 bits, and their names
                // are left out.
                sb.append("uid(" + (((UserName) it.next()).uid & 0xffffffffL) + ")");
            }
        }
        sb.append(" groupAttr = " + this.groupAttr);
        return sb.toString();
    }
}
