package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * The uid list sits before the resCode byte; PCS_AppBlackListReq puts its op byte first, so the two layouts
 * are not interchangeable.
 */
public final class PCS_GetAppBlackListRes implements Marshallable {

    public int appId;

    public byte resCode;

    public int myUid;

    public int seqId;

    public Vector uids = new Vector();

    public final int size() {
        // 12 bytes for three ints, 1 for the resCode, plus the encoded list.
        return (PacketCodec.collectionSize(this.uids)) + 12 + 1;
    }

    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.myUid);
        out.putInt(this.seqId);
        PacketCodec.putCollection(out, this.uids, Integer.class);
        out.put(this.resCode);
        return out;
    }

    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.myUid = in.getInt();
            this.seqId = in.getInt();
            PacketCodec.getCollection(in, this.uids, Integer.class);
            this.resCode = in.get();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
