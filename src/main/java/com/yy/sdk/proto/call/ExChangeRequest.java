/*
 * Three ints (sender, receiver, timestamp) come first, then the Integer-to-String info map encoded
 * by PacketCodec.
 */
package com.yy.sdk.proto.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Call-time info for the peer (8136): key 0 the action, key 1 its value.
 */
public final class ExChangeRequest implements Marshallable {
    public int fromUid;
    public int toUid;
    public int timestamp;
    public HashMap<Integer, String> infoMap = new HashMap<>();

    @Override
    public final int size() {
        // 12 for the three ints plus 4 for the map count and each entry's key and value size.
        return 12 + PacketCodec.calcMarshallSize(this.infoMap);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.fromUid);
        out.putInt(this.toUid);
        out.putInt(this.timestamp);
        PacketCodec.marshall(out, this.infoMap, String.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            this.fromUid = in.getInt();
            this.toUid = in.getInt();
            this.timestamp = in.getInt();
            // Keys are read as Integer and values as String. Entries are merged into the existing
            // infoMap, not replacing it.
            PacketCodec.unMarshall(in, this.infoMap, Integer.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
