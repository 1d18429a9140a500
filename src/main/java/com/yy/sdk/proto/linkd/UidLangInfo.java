/*
 * Writes a uid and a language short as a six-byte record for sending, and decoding throws.
 */
package com.yy.sdk.proto.linkd;

import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

public final class UidLangInfo implements Marshallable {
    public short lang;
    public int uid;

    @Override
    public final int size() {
        return 6;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        out.putShort(this.lang);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        // uid is shown unsigned, so -1 prints as uid(4294967295) followed by the lang value.
        return ((("uid(" + (((long) this.uid) & 4294967295L)) + ") ") + "lang(" + this.lang + ") ") + "";
    }
}
