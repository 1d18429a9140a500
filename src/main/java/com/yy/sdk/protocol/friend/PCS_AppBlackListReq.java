/*
 * Blacklist request body: appId, uid and seqId as ints, then the raw op byte, then the uid list,
 * which PacketCodec encodes with Integer elements.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * The op byte precedes the uid list here, the opposite of PCS_GetAppBlackListRes.
 */
public final class PCS_AppBlackListReq implements Marshallable {

    public int appId;

    public byte op;

    public int uid;

    public int seqId;

    public Vector uids = new Vector();

    public final int size() {
        // 12 covers the three ints and 1 covers op; collectionSize adds whatever the encoded uid
        // list takes.
        return (PacketCodec.collectionSize(this.uids)) + 12 + 1;
    }

    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.uid);
        out.putInt(this.seqId);
        out.put(this.op);
        // Elements are written as Integer, the same type that unmarshall asks getCollection for.
        PacketCodec.putCollection(out, this.uids, Integer.class);
        return out;
    }

    public final void unmarshall(ByteBuffer in) {
        // The header is read in the order marshall writes it: appId, uid, seqId, op.
        this.appId = in.getInt();
        this.uid = in.getInt();
        this.seqId = in.getInt();
        this.op = in.get();
        try {
            PacketCodec.getCollection(in, this.uids, Integer.class);
        } catch (InvalidProtocolData e) {
            e.printStackTrace();
        }
    }
}
