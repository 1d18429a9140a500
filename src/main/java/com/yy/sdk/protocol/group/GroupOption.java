/*
 * Decodes a group option notice and cannot encode one, since size and marshall always throw. After
 * six ints it reads a group name only when option is 1, then reads two long times when bytes are
 * left. Any underflow becomes InvalidProtocolData.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class GroupOption implements Marshallable {

    public int appId;
    public int flag;
    public byte[] groupName;
    public int option;
    public long preTime;
    public long sendTime;
    public int seqId;
    public int sid;
    public int uid;

    @Override
    public final int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.uid = in.getInt();
            this.appId = in.getInt();
            this.sid = in.getInt();
            this.flag = in.getInt();
            this.seqId = in.getInt();
            this.option = in.getInt();
            // the group name is only sent when option is 1
            if (this.option == 1) {
                this.groupName = PacketCodec.unmarshallByteArray(in);
            } else {
                // Every other option stores a one-space placeholder, so this branch never leaves
                // groupName null.
                this.groupName = " ".getBytes();
            }
            // With no bytes left, the times keep their earlier values, which are 0 on a new
            // object. Fewer than 16 leftover bytes make a getLong underflow.
            if (in.remaining() > 0) {
                this.preTime = in.getLong();
                this.sendTime = in.getLong();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        // appId and flag are not printed. groupName goes through new String, which throws
        // NullPointerException when groupName is null, as it is on an instance never decoded.
        return "uid:" + (((long) this.uid) & 0xffffffffL) + " sid:" + (((long) this.sid) & 0xffffffffL) + " seqId:" + (((long) this.seqId) & 0xffffffffL) + " option:" + (((long) this.option) & 0xffffffffL) + " groupName:" + new String(this.groupName) + " preTime:" + this.preTime + " sendTime:" + this.sendTime;
    }
}
