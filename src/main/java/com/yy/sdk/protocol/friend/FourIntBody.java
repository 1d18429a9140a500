package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Fixed 16 bytes: appId, myUid, seqId, buddyUid, each a 4-byte int. This order differs from
 * AddBuddyNotice, which starts with myUid.
 */
public final class FourIntBody implements Marshallable {

    public int appId;

    public int buddyUid;

    public int myUid;

    public int seqId;

    @Override
    public final int size2() {
        return 16;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.myUid);
        out.putInt(this.seqId);
        out.putInt(this.buddyUid);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.myUid = in.getInt();
            this.seqId = in.getInt();
            this.buddyUid = in.getInt();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
