/*
 * Decodes the header through PacketHeader.unmarshall, then reads the code and a body of 0 to
 * 262144 bytes, storing null for an empty body. The extra int is read only when four bytes are
 * left, so the same class reads messages with or without it. Any buffer shortfall is logged and
 * rethrown as InvalidProtocolData.
 */
package com.yy.sdk.proto.linkd;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Decode-only, because size and marshall throw. Layout is header, code, body length, body, then
 * an optional extra int.
 */
public final class TrailedPayloadMessage implements Marshallable {
    public byte[] body;
    public int code;
    public int extra;
    public PacketHeader header;

    @Override
    public final int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.header = new PacketHeader();
            this.header.unmarshall(in);
            this.code = in.getInt();
            int size = in.getInt();
            if (size < 0 || size > 262144) {
                throw new InvalidProtocolData();
            } else {
                if (size > 0) {
                    this.body = new byte[size];
                    in.get(this.body);
                } else {
                    this.body = null;
                }
                // The trailing int is optional.
                if (in.remaining() >= 4) {
                    this.extra = in.getInt();
                    return;
                }
                return;
            }
        } catch (BufferUnderflowException e){
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
