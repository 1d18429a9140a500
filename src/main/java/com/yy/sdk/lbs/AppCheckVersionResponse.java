/*
 * Decodes the server's reply to a version check. unmarshall reads the fields in wire order from
 * the buffer, size reports how many bytes that layout takes, and toString formats the result for
 * logs. Each read advances the buffer's position, so the buffer must already be positioned at the
 * start of this body.
 */
package com.yy.sdk.lbs;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.ByteBuffer;

public final class AppCheckVersionResponse implements Marshallable {
    public int minimum;
    int reserved;
    public String jsonData;
    public int versionCode;
    public String message;
    public String url;

    @Override
    public final int size() {
        // The two ints versionCode and minimum give 8 and reserved gives 4; the three strings add
        // their encoded sizes.
        return (((PacketCodec.calcMarshallSize(this.url) + 8) + PacketCodec.calcMarshallSize(this.message)) + PacketCodec.calcMarshallSize(this.jsonData)) + 4;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        return null;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // The read order must match the sender exactly, since reading one field out of turn shifts
        // every later field. The checked InvalidProtocolData can only come from the three string
        // reads.
        this.versionCode = in.getInt();
        this.minimum = in.getInt();
        this.url = PacketCodec.unmarshallString(in);
        this.message = PacketCodec.unmarshallString(in);
        this.jsonData = PacketCodec.unmarshallString(in);
        this.reserved = in.getInt();
    }

    @Override
    public final String toString() {
        return "PAppCheckVersionRes [versionCode=" + this.versionCode + ", minimum=" + this.minimum + ", url=" + this.url + ", jsonData=" + this.jsonData + ", reserved=" + this.reserved + "]";
    }
}
