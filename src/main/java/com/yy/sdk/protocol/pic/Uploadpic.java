/*
 * Encodes a picture upload request: owner and seqId, the original URL, thumbnail URL and message
 * strings, then source, officialType, a 2-byte extra field and picId. source, officialType and
 * extra start at 0.
 */
package com.yy.sdk.protocol.pic;

import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.ByteBuffer;

public final class Uploadpic implements Marshallable {
    public byte officialType = (byte) 0;
    public int owner;
    public long picId;
    public int seqId;
    public byte source = (byte) 0;
    public String oriUrl;
    public String thumbnailUrl;
    public String message;
    public short extra = (short) 0;

    @Override
    public final int size() {
        // 20 is the fixed part: 4 (owner) + 4 (seqId) + 1 (source) + 1 (officialType) + 2 (extra)
        // + 8 (picId); the three strings add their encoded lengths.
        return (PacketCodec.sizeOfString(this.oriUrl) + 20) + PacketCodec.sizeOfString(this.thumbnailUrl) + PacketCodec.sizeOfString(this.message);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.owner);
        out.putInt(this.seqId);
        PacketCodec.marshallString(out, this.oriUrl);
        PacketCodec.marshallString(out, this.thumbnailUrl);
        PacketCodec.marshallString(out, this.message);
        out.put(this.source);
        out.put(this.officialType);
        out.putShort(this.extra);
        // picId goes last, after the strings, unlike the other requests in this package, which put
        // it right after seqId.
        out.putLong(this.picId);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException("PCS_Uploadpic unsupport unmarshall");
    }

    @Override
    public final String toString() {
        return "PCS_Uploadpic [owner=" + this.owner + ", oriUrl=" + this.oriUrl + ", thumbnailUrl=" + this.thumbnailUrl + ", message=" + this.message + ", source=" + this.source + ", officialType=" + this.officialType + "]";
    }
}
