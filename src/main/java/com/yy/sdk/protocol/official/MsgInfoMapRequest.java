/*
 * Encodes an outgoing request with appId, myUid and seqId as ints, then an Integer-to-Integer map
 * written by PacketCodec, then a 2-byte lang; decoding throws. Here myUid comes before seqId, the
 * reverse of AppHeaderRequest.
 */
package com.yy.sdk.protocol.official;

import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public final class MsgInfoMapRequest implements Marshallable {
    public int appId;
    public short lang;
    public int myUid;
    public Map<Integer, Integer> msgInfo = new HashMap<>();
    public int seqId;

    @Override
    public final int size() {
        // The three ints take 12 bytes and lang takes 2, added to the map's encoded size.
        return (PacketCodec.calcMarshallSize(this.msgInfo) + 12) + 2;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.myUid);
        out.putInt(this.seqId);
        PacketCodec.marshall(out, this.msgInfo, Integer.class);
        out.putShort(this.lang);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("appId(").append(((long) this.appId) & 4294967295L).append(") ");
        sb.append("myUid(").append(((long) this.myUid) & 4294967295L).append(") ");
        sb.append("seqId(").append(((long) this.seqId) & 4294967295L).append(") ");
        sb.append("myMsgInfo(").append(this.msgInfo.size()).append(") ");
        // Entries follow the map's iteration order, which has no fixed order for the default
        // HashMap, and each key and value prints as an unsigned 32-bit number.
        for (Integer key : this.msgInfo.keySet()) {
            sb.append("key(").append(((long) key.intValue()) & 4294967295L).append(") ");
            sb.append("value(").append(((long) this.msgInfo.get(key).intValue()) & 4294967295L);
            sb.append(")");
        }
        // Unlike the other fields, lang is appended as a signed short.
        sb.append("lang(").append(this.lang).append(") ");
        return sb.toString();
    }
}
