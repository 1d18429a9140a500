/*
 * Decodes a 10-byte reply made of appUid, sessionId and a 2-byte resultCode.
 */
package com.yy.sdk.protocol.picexchange;

import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

/**
 * Inbound only: marshall always throws, and size reports 0.
 */
public final class PicExchangeStatRes implements Marshallable {
    public int appUid;
    public short resultCode;
    public int sessionId;

    @Override
    public final int size() {
        return 0;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        throw new UnsupportedOperationException("PCS_PicExchangeStatRes unsupport marshall");
    }

    @Override
    public final void unmarshall(ByteBuffer bb) {
        // No underflow handling here, so a buffer shorter than 10 bytes throws
        // BufferUnderflowException itself, not InvalidProtocolData.
        this.appUid = bb.getInt();
        this.sessionId = bb.getInt();
        this.resultCode = bb.getShort();
    }
}
