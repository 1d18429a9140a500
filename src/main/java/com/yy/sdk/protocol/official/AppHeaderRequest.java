/*
 * Encodes an outgoing request with appId, seqId and myUid as ints, a list of strings and a 2-byte
 * lang code; decoding throws. toString prints appId, seqId and myUid as unsigned 32-bit values and
 * shows the list only by its count.
 */
package com.yy.sdk.protocol.official;

import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class AppHeaderRequest implements Marshallable {
    public int appId;
    public short lang;
    public int myUid;
    public ArrayList<String> otherAttrs = new ArrayList<>();
    public int seqId;

    @Override
    public final int size() {
        // The three ints give 12 bytes and the trailing short gives 2, added to the list's encoded
        // size.
        return (PacketCodec.calcMarshallSize(this.otherAttrs) + 12) + 2;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putInt(this.myUid);
        PacketCodec.marshall(out, this.otherAttrs, String.class);
        // The wire order is appId, seqId, myUid, list, lang, not the order the fields are declared
        // in, so lang's offset depends on the list's length.
        out.putShort(this.lang);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        return new StringBuilder().append("appId(").append(((long) this.appId) & 4294967295L).append(") ").append("seqId(").append(((long) this.seqId) & 4294967295L).append(") ").append("myUid(").append(((long) this.myUid) & 4294967295L).append(") ").append("lang(").append(((long) this.lang) & 4294967295L).append(") ").append(new StringBuilder().append("otherAttr(").append(this.otherAttrs == null ? 0 : this.otherAttrs.size()).append(") ").toString()).toString();
    }
}
