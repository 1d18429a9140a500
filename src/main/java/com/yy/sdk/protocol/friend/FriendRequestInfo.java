/*
 * Encodes and decodes uid, friendUid and groupId, then the message string, then timestamp,
 * expireTime and a 2-byte flags value. The variable-length message sits in the middle, so the
 * trailing fields can only be found after the string has been read.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class FriendRequestInfo implements Marshallable {
    public int expireTime;
    public short flags;
    public int friendUid;
    public int groupId;
    public String message;
    public int timestamp;
    public int uid;

    @Override
    public final int size() {
        // 22 is five 4-byte ints (20) plus one 2-byte short, added to the message's encoded size.
        return PacketCodec.calcMarshallSize(this.message) + 22;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.uid);
        bb.putInt(this.friendUid);
        bb.putInt(this.groupId);
        // The string goes before the last three fields, and unmarshall must read it at the same
        // point.
        PacketCodec.marshall(bb, this.message);
        bb.putInt(this.timestamp);
        bb.putInt(this.expireTime);
        bb.putShort(this.flags);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            this.uid = bb.getInt();
            this.friendUid = bb.getInt();
            this.groupId = bb.getInt();
            this.message = PacketCodec.unMarshallString(bb);
            this.timestamp = bb.getInt();
            this.expireTime = bb.getInt();
            // flags is read as a signed short, so wire values above 32767 come back negative.
            this.flags = bb.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
