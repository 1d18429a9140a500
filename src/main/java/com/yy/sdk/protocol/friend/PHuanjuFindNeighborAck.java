/*
 * Fixed-size ack that marshall and unmarshall handle field for field in one sequence. size must
 * track both.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Fixed 13 bytes: three ints then the flag, the same head as PCS_AppGetBuddyRes without the map.
 */
public final class PHuanjuFindNeighborAck implements Marshallable {

    public int appId;

    public byte flag;

    public int myUid;

    public int seqId;

    public final int size() {
        // 4 + 4 + 4 for appId, myUid and seqId, plus 1 for flag.
        return 13;
    }

    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.myUid);
        out.putInt(this.seqId);
        out.put(this.flag);
        return out;
    }

    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.myUid = in.getInt();
            this.seqId = in.getInt();
            // flag is a signed byte. A 12-byte input fails here, after the three ints have already
            // been set.
            this.flag = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
