/*
 * Frames a PacketHeader, an int appId and a body prefixed by a 4-byte length. The header must be
 * set before size or marshall, as both call into it, while unmarshall builds a fresh header from
 * the buffer.
 */
package com.yy.sdk.proto.linkd;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class PayloadMessage implements Marshallable {
    public int appId;
    public byte[] body;
    public PacketHeader header;

    @Override
    public final int size() {
        // Eight bytes cover appId and the length word, so with the 20-byte header a 10-byte body
        // gives 38.
        int size = this.header.size() + 8;
        return this.body != null ? size + this.body.length : size;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out = this.header.marshall(out);
        out.putInt(this.appId);
        if (this.body != null) {
            out.putInt(this.body.length);
            out.put(this.body);
        } else {
            out.putInt(0);
        }
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.header = new PacketHeader();
            this.header.unmarshall(in);
            this.appId = in.getInt();
            int size = in.getInt();
            // Body length is limited to 256 KiB.
            if (size < 0 || size > 262144) {
                throw new InvalidProtocolData();
            } else {
                // A zero length decodes as a null body, so an empty array written by marshall
                // comes back as null.
                if (size > 0) {
                    this.body = new byte[size];
                    in.get(this.body);
                } else {
                    this.body = null;
                }
            }
        } catch (BufferUnderflowException e){
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
