/*
 * Two ints followed by a string encoded by PacketCodec, with marshall and unmarshall using the
 * same order. Any BufferUnderflowException raised while reading, the string included, becomes
 * InvalidProtocolData.
 */
package com.yy.sdk.proto.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * A short text for a peer, relayed as is.
 */
public final class TransparentMsg implements Marshallable {
    public int uid;
    public int seq;
    public String msg;

    @Override
    public final int size() {
        // 8 covers uid and seq; the string adds whatever size PacketCodec reports for its
        // encoding.
        return 8 + PacketCodec.calcMarshallSize(this.msg);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        out.putInt(this.seq);
        PacketCodec.marshall(out, this.msg);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            this.uid = in.getInt();
            this.seq = in.getInt();
            this.msg = PacketCodec.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
