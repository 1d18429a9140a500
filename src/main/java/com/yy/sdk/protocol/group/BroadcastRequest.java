/*
 * Encodes a broadcast to a list of target ids. marshall writes reqId and srcId, then targets as a
 * PacketCodec collection of Integer, then sid, attr and timestamp. Only encoding is supported, and
 * unmarshall always throws.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.ByteBuffer;
import java.util.Vector;

public final class BroadcastRequest implements Marshallable {
    public int attr;
    public int reqId;
    public int sid;
    public int srcId;
    /**
     * Raw Vector whose elements must all be Integer, since marshall encodes them as Integer and
     * toString casts each one.
     */
    public Vector targets = new Vector();
    public int timestamp;

    @Override
    public final int size() {
        // The 20 fixed bytes are the five ints, and targets adds whatever PacketCodec counts for
        // the vector.
        return PacketCodec.calcMarshallSize(this.targets) + 8 + 12;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(this.reqId);
        buf.putInt(this.srcId);
        PacketCodec.marshall(buf, this.targets, Integer.class);
        buf.putInt(this.sid);
        buf.putInt(this.attr);
        buf.putInt(this.timestamp);
        return buf;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        String str = "sid(" + (((long) this.sid) & 0xffffffffL) + ") timestamp(" + (((long) this.timestamp) & 0xffffffffL) + ") reqId(" + this.reqId + ") srcId(" + this.srcId + ") targets(";
        for (int i = 0; i < this.targets.size(); i++) {
            str = str + (((long) ((Integer) this.targets.get(i)).intValue()) & 0xffffffffL) + " ";
        }
        return str + ")";
    }
}
