/*
 * Fixed 17-byte body made of four ints (uid, appId, seqId, peerUid) followed by op, encoded as a
 * single byte through ENUM_ADD_BUDDY_OP.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;

import java.nio.ByteBuffer;

public final class PCS_AddMeOpReq implements Marshallable {

    public int appId;

    public int peerUid;

    public int uid;

    public ENUM_ADD_BUDDY_OP op;

    public int seqId;

    @Override
    public final int size() {
        // 16 bytes for the four ints plus 1 for the op byte.
        return 17;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putInt(this.peerUid);
        // op must be set before marshall is called, because toByte is invoked on it.
        out.put(this.op.toByte());
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        this.uid = in.getInt();
        this.appId = in.getInt();
        this.seqId = in.getInt();
        this.peerUid = in.getInt();
        // fromByte turns the last byte back into the enum, and nothing is read after it.
        this.op = ENUM_ADD_BUDDY_OP.fromByte(in.get());
    }
}
