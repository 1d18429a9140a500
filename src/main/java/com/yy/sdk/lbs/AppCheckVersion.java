/*
 * Builds the body of a version-check request. marshall writes the fields in a fixed wire order,
 * and size reports how many bytes that order needs, so a caller can allocate a buffer of the right
 * length before marshalling.
 */
package com.yy.sdk.lbs;

import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.ByteBuffer;

public final class AppCheckVersion implements Marshallable {
    public String channel;
    public String lang;
    short language;
    int appId;
    /**
     * osType starts at 2 unless code in this package assigns another value before marshalling.
     */
    int osType = 2;
    public int osVersion;
    public int verCode;
    public String verName;

    @Override
    public final int size() {
        // The fixed widths are osType (4), language (2), appId (4), and osVersion plus verCode
        // (8), added to the encoded sizes of the three strings; this sum must change whenever
        // marshall's fields change.
        return (((((PacketCodec.calcMarshallSize(this.lang) + 4) + PacketCodec.calcMarshallSize(this.channel)) + 2) + 4) + 8) + PacketCodec.calcMarshallSize(this.verName);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        // The write order below is the wire layout, and size counts exactly these fields.
        PacketCodec.marshall(out, this.lang);
        out.putInt(this.osType);
        PacketCodec.marshall(out, this.channel);
        out.putShort(this.language);
        out.putInt(this.appId);
        out.putInt(this.osVersion);
        out.putInt(this.verCode);
        PacketCodec.marshall(out, this.verName);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
    }

    @Override
    public final String toString() {
        return "PAppCheckVersion [lang=" + this.lang + ", osType=" + this.osType + ", channel=" + this.channel + ", language=" + this.language + ", appid=" + this.appId + "verCode:" + this.verCode + ",verName:" + this.verName + "]";
    }
}
