/*
 * The class is not final while its methods are, so subclasses reuse this 12-byte body unchanged.
 */
package com.yy.sdk.proto.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Checks the peer is still in the call (9416). PCheckConnectionAck, PStartCallConfirm and\nPStartCallConfirmAck carry the same body.
 */
public class PCheckConnection implements Marshallable {
    public int uid;
    public int sid;
    public int dsrcId;

    @Override
    public final int size() {
        // Three 4-byte ints: uid, sid, dsrcId.
        return 12;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        out.putInt(this.sid);
        out.putInt(this.dsrcId);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            this.uid = in.getInt();
            this.sid = in.getInt();
            this.dsrcId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
