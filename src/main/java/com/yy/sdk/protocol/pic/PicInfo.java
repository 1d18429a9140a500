/*
 * Holds one picture record as decoded from the single-picture and batch replies. It can only be
 * filled by unmarshall; marshall throws and size returns 0. The record mixes fixed-width fields
 * with three strings decoded by PacketCodec, so its byte length varies with the URLs and message,
 * and a reader can only find the next record by decoding this one fully.
 */
package com.yy.sdk.protocol.pic;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.ByteBuffer;

public final class PicInfo implements Marshallable {
    public int exchangeTimes;
    public byte hasRead;
    public String message;
    public byte officialType;
    public String oriUrl;
    public int owner;
    public long picId;
    public byte relation;
    public byte source;
    public String thumbnailUrl;

    @Override
    public final int size() {
        return 0;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException("Ppicinfo unsupport marshall");
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Read order is fixed by the wire and differs from declaration order: hasRead, two URL
        // strings, three single bytes, exchangeTimes, message, owner, then picId last. Reordering
        // any read shifts every later one.
        this.hasRead = in.get();
        this.oriUrl = PacketCodec.unmarshallString(in);
        this.thumbnailUrl = PacketCodec.unmarshallString(in);
        this.relation = in.get();
        this.source = in.get();
        this.officialType = in.get();
        this.exchangeTimes = in.getInt();
        this.message = PacketCodec.unmarshallString(in);
        this.owner = in.getInt();
        this.picId = in.getLong();
    }

    @Override
    public final String toString() {
        return "Ppicinfo [picId=" + this.picId + ", hasRead=" + this.hasRead + ", oriUrl=" + this.oriUrl + ", thumbnailUrl=" + this.thumbnailUrl + ", relation=" + this.relation + ", source=" + this.source + ", officialType=" + this.officialType + ", exchangeTimes=" + this.exchangeTimes + ", message=" + this.message + ", owner=" + this.owner + "]";
    }
}
