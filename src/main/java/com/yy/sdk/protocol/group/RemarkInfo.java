/*
 * Pairs an int flag with a remark string coded by PacketCodec's string routines, and serves as the
 * value type in GroupInfos' map. Both directions use the order flag then remark, and an underflow
 * while decoding becomes InvalidProtocolData.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class RemarkInfo implements Marshallable {

    public int flag;
    public String remark;

    @Override
    public final int size() {
        // 4 bytes for flag plus whatever the codec counts for the string.
        return 4 + PacketCodec.calcMarshallSize(this.remark);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(this.flag);
        PacketCodec.marshall(buf, this.remark);
        return buf;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.flag = in.getInt();
            this.remark = PacketCodec.unmarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "flag=" + (((long) this.flag) & 0xffffffffL) + ", remark=" + this.remark;
    }
}
