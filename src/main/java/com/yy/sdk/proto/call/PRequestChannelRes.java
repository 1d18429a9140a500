/*
 * Carries a sid followed by a list of PYYMediaServerInfo entries, each encoded through PacketCodec
 * by that class's own marshall. size() must agree with marshall byte for byte, since a caller can
 * size a buffer from it. An underflow while decoding is rethrown as InvalidProtocolData.
 */
package com.yy.sdk.proto.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * The server's channel (4808): the call's sid and the media servers of each user.
 */
public final class PRequestChannelRes implements Marshallable {
    public int sid;
    public Vector<PYYMediaServerInfo> msInfos = new Vector<>();

    @Override
    public final int size() {
        // 4 for sid plus the list's encoded size.
        return 4 + PacketCodec.calcMarshallSize(this.msInfos);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.sid);
        PacketCodec.marshall(out, this.msInfos, PYYMediaServerInfo.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            this.sid = in.getInt();
            PacketCodec.unMarshall(in, this.msInfos, PYYMediaServerInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
