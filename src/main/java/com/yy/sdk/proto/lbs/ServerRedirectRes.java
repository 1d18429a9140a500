/*
 * Decodes a redirect reply: result code, sequence id, a host string, a port and a ttl, read from
 * the buffer in that order.
 */
package com.yy.sdk.proto.lbs;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Receive-only. size and marshall throw UnsupportedOperationException, so this type must never be
 * queued for sending.
 */
public final class ServerRedirectRes implements Marshallable {
    public String redirectHost;
    public int resCode;
    public int seqId;
    public int port;
    public int ttl;

    @Override
    public final int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.resCode = in.getInt();
            this.seqId = in.getInt();
            this.redirectHost = PacketCodec.unMarshallString(in);
            // The port is a full 4-byte int here, unlike the short ports in IpPortGroup.
            this.port = in.getInt();
            this.ttl = in.getInt();
        } catch (BufferUnderflowException e) {
            // Fields read before the underflow keep their new values even though
            // InvalidProtocolData is thrown.
            throw new InvalidProtocolData((Throwable) e);
        }
    }
}
