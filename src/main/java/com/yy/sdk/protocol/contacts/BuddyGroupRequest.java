/*
 * Encodes an outgoing buddy-group request as three ints (appId, seqId, flags) followed by the list
 * of names, which PacketCodec writes; decoding is not supported.
 */
package com.yy.sdk.protocol.contacts;

import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class BuddyGroupRequest implements Marshallable {
    public int appId;
    public int seqId;
    public int flags;
    public ArrayList<String> names = new ArrayList<>();

    @Override
    public final int size() {
        // The three 4-byte ints give the fixed 12 bytes, and the list's encoded length is added,
        // so it must match what marshall writes.
        return (PacketCodec.calcMarshallSize(this.names) + 12) + 0;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putInt(this.flags);
        PacketCodec.marshall(out, this.names, String.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }
}
