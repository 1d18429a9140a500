/*
 * Carries uid, sid, ssid and a language short as a fixed 14-byte record, written and read in that
 * order.
 */
package com.yy.sdk.proto.linkd;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class SessionInfo implements Marshallable {
    public short lang;
    public int sid;
    public int ssid;
    public int uid;

    @Override
    public final int size() {
        // Three 4-byte ints plus a 2-byte short give 14.
        return 14;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        out.putInt(this.sid);
        out.putInt(this.ssid);
        out.putShort(this.lang);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.uid = in.getInt();
            this.sid = in.getInt();
            this.ssid = in.getInt();
            this.lang = in.getShort();
        } catch (BufferUnderflowException e){
            e.printStackTrace();
            // Fields decoded before the shortfall stay assigned, so the object may be partly
            // updated when this is thrown.
            throw new InvalidProtocolData(e);
        }
    }
}
