/*
 * Describes one group: sid, timestamp, the short attribute, the name, and a map from Integer user
 * id to UserRemark. marshall and unmarshall share that order, size() sums the same parts, and
 * toString prints each map entry through UserRemark's own toString.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class GroupInfo implements Marshallable {

    public int sid;
    public int timestamp;
    public short groupAttr;
    public byte[] groupName;
    /**
     * Raw map whose values must be UserRemark, because marshall encodes them as that type and
     * toString casts them.
     */
    public HashMap uids = new HashMap();

    @Override
    public final int size() {
        return (4 + 4) + 2 + PacketCodec.calcMarshallSize(this.groupName) + PacketCodec.calcMarshallSize(this.uids);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(this.sid);
        buf.putInt(this.timestamp);
        buf.putShort(this.groupAttr);
        PacketCodec.marshall(buf, this.groupName);
        PacketCodec.marshall(buf, this.uids, UserRemark.class);
        return buf;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // These reads sit outside any try block, so a short buffer reaches the caller as
        // BufferUnderflowException rather than InvalidProtocolData.
        this.sid = in.getInt();
        this.timestamp = in.getInt();
        this.groupAttr = in.getShort();
        this.groupName = PacketCodec.unmarshallByteArray(in);
        // After decoding, the name is never null, because a missing one is replaced by an empty
        // array.
        if (this.groupName == null) {
            this.groupName = "".getBytes();
        }
        PacketCodec.unmarshallMap(in, this.uids, Integer.class, UserRemark.class);
    }

    @Override
    public String toString() {
        String str = "mSid(" + (((long) this.sid) & 0xffffffffL) + ")" +
                " mTimestamp(" + (((long) this.timestamp) & 0xffffffffL) + ")" +
                " mGroupAttr(" + this.groupAttr + ")" +
                " mGroupName(" + (this.groupName == null ? "null" : new String(this.groupName)) + ")";
        for (Map.Entry entry : (Set<Map.Entry>) this.uids.entrySet()) {
            str = str + " mUids[" + entry.getKey() + "](" + ((UserRemark) entry.getValue()).toString() + ")";
        }
        return str;
    }
}
