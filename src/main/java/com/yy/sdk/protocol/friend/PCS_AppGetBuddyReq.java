/*
 * Request body of appId, uid and seqId followed by a list of info columns written as Strings. The
 * list is the last part of the packet, with no trailing fields after it.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class PCS_AppGetBuddyReq implements Marshallable {

    public int appId;

    public ArrayList infoColumns = new ArrayList();

    public int uid;

    public int seqId;

    public final int size() {
        // 12 covers appId, uid and seqId; collectionSize adds the encoded column list.
        return (PacketCodec.collectionSize(this.infoColumns)) + 12 + 0;
    }

    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.uid);
        out.putInt(this.seqId);
        // Columns are written as String, and unmarshall reads them back with the same element
        // type. Changing it on only one side would break decoding.
        PacketCodec.putCollection(out, this.infoColumns, String.class);
        return out;
    }

    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.uid = in.getInt();
            this.seqId = in.getInt();
            PacketCodec.getCollection(in, this.infoColumns, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
