/*
 * Reply record: marshall writes seqId, resCode, the 8-byte gid, sid and the uid list, and
 * unmarshall reads them in that order into the same fields.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * Reply (11907) to binding a 1:1 call to a group: the group, the call's sid and its members.
 */
public final class BindGroupCallRes implements Marshallable {
    public int seqId;
    public int resCode;
    public long gid;
    public int sid;
    public Vector<Integer> uids = new Vector<>();

    @Override
    public final int size() {
        // 20 fixed bytes: three ints (12) and the long gid (8), plus the encoded size of uids.
        return 20 + PacketCodec.calcMarshallSize(this.uids);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putInt(this.resCode);
        out.putLong(this.gid);
        out.putInt(this.sid);
        PacketCodec.marshall(out, this.uids, Integer.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            this.seqId = in.getInt();
            this.resCode = in.getInt();
            this.gid = in.getLong();
            this.sid = in.getInt();
            // Elements decode as Integer into the existing uids vector. The list comes last, so
            // unmarshall reads nothing past it.
            PacketCodec.unMarshall(in, this.uids, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
