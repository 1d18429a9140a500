/*
 * The accepted flag, session and user ids are followed by the embedded CallProtoInfo and an
 * Integer-to-String map, in the same order on write and read.
 */
package com.yy.sdk.proto.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * The callee's answer (6600): accepted or not, with its call settings and exchange info.
 */
public final class AnswerCallRequest implements Marshallable {
    public boolean accepted;
    public int sid;
    public int uid;
    public CallProtoInfo protoInfo = new CallProtoInfo();
    public HashMap<Integer, String> extraInfo = new HashMap<>();

    @Override
    public final int size() {
        // 9 = 1 byte for accepted + 4 for sid + 4 for uid, plus the nested parts.
        return 9 + this.protoInfo.size() + PacketCodec.calcMarshallSize(this.extraInfo);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        // The boolean is written as one byte, 1 or 0. On read, any non-zero byte counts as true.
        out.put((byte) (this.accepted ? 1 : 0));
        out.putInt(this.sid);
        out.putInt(this.uid);
        this.protoInfo.marshall(out);
        PacketCodec.marshall(out, this.extraInfo, String.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            this.accepted = in.get() != 0;
            this.sid = in.getInt();
            this.uid = in.getInt();
            this.protoInfo.unmarshall(in);
            // Entries are added to the existing extraInfo, so unmarshalling twice into one object
            // merges both maps.
            PacketCodec.unMarshall(in, this.extraInfo, Integer.class, String.class);
        } catch (BufferUnderflowException e) {
            // A short buffer fails as InvalidProtocolData. Fields read before the failure keep
            // their new values.
            throw new InvalidProtocolData(e);
        }
    }
}
