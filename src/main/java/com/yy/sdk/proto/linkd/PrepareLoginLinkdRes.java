/*
 * Pairs a uid with a LoginResCode, each sent as a four-byte int, and converts the code through
 * getValue and fromValue.
 */
package com.yy.sdk.proto.linkd;

import com.yy.sdk.proto.LoginResCode;
import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

public final class PrepareLoginLinkdRes implements Marshallable {
    public LoginResCode res;
    public int uid;

    @Override
    public final int size() {
        return 8;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        // res must be non-null here, since its getValue is called.
        out.putInt(this.res.getValue());
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        this.uid = in.getInt();
        this.res = LoginResCode.fromValue(in.getInt());
    }

    @Override
    public final String toString() {
        // Masking with 4294967295L prints the uid as unsigned, so -1 shows as 4294967295.
        return "PCS_PrepareLoginLinkdRes uid=" + (((long) this.uid) & 4294967295L) + ", res=" + this.res;
    }
}
