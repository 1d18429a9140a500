/*
 * Encodes and decodes a fixed 12-byte record of three ints, written and read as uid, friendUid,
 * groupId, which is not the order the fields are declared in.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class FriendIdentity implements Marshallable {
    public int friendUid;
    public int groupId;
    public int uid;

    @Override
    public final int size() {
        // 12 is three 4-byte ints; if a field is added, this value, marshall and unmarshall must
        // change together.
        return 12;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.uid);
        bb.putInt(this.friendUid);
        bb.putInt(this.groupId);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            this.uid = bb.getInt();
            this.friendUid = bb.getInt();
            this.groupId = bb.getInt();
        } catch (BufferUnderflowException e) {
            // Fields read before the underflow keep their new values.
            throw new InvalidProtocolData(e);
        }
    }
}
