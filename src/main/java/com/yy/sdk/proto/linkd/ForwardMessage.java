/*
 * Frames a ForwardInfo header, an int tag and a body prefixed by a 2-byte length. Both size and
 * marshall call into the header first, so header must be set before either is called.
 */
package com.yy.sdk.proto.linkd;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class ForwardMessage implements Marshallable {
    public byte[] body;
    public ForwardInfo header;
    public int tag;

    @Override
    public final int size() {
        // The header bytes plus 4 for the tag and 2 for the body length, and a null body adds
        // nothing.
        int size = (this.header.size() + 4) + 2;
        if (this.body != null) {
            size += this.body.length;
        }
        return size;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out = this.header.marshall(out);
        out.putInt(this.tag);
        if (this.body != null) {
            // The length is cast to short, so a 300-byte body is written as 0x012C and read back
            // as 300 by the unsigned mask in unmarshall.
            out.putShort((short) this.body.length);
            out.put(this.body);
        } else {
            out.putShort((short) 0);
        }
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.header = new ForwardInfo();
            this.header.unmarshall(in);
            this.tag = in.getInt();
            // The length is read back as an unsigned short, as PacketCodec reads byte arrays.
            int size = in.getShort() & 0xFFFF;
            if (size < 0 || size > 262144) {
                throw new InvalidProtocolData();
            } else {
                // A zero length decodes as a null body, including the zero written for an empty or
                // null body.
                if (size > (short) 0) {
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
