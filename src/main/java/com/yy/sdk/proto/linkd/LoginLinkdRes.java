/*
 * Carries one int result code, written and read as four bytes, and toString labels it for logs.
 */
package com.yy.sdk.proto.linkd;

import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

public final class LoginLinkdRes implements Marshallable {
    public int res;

    @Override
    public final int size() {
        return 4;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.res);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        this.res = in.getInt();
    }

    @Override
    public final String toString() {
        return "PCS_LoginLinkdRes res=" + this.res;
    }
}
