/*
 * Decodes a receive-only response holding an app id, uid and sequence id, a list of
 * OfficialMsgPush entries, and an optional integer list and lang. Encoding is unsupported, since
 * size and marshall throw. unmarshall reads the fields in a fixed wire order and turns any buffer
 * underflow it catches into InvalidProtocolData.
 */
package com.yy.sdk.protocol.official;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class MsgDataMapResponse implements Marshallable {
    public int appId;
    public List<Integer> extraMsgList = new ArrayList<>();
    public short lang;
    public List<OfficialMsgPush> msgDataMap = new ArrayList<>();
    public int myUid;
    public int seqId;

    @Override
    public final int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // Wire order is appId, myUid, seqId, which differs from the field declaration order.
            this.appId = in.getInt();
            this.myUid = in.getInt();
            this.seqId = in.getInt();
            // Each list element is decoded as an OfficialMsgPush.
            PacketCodec.unMarshallList(in, this.msgDataMap, OfficialMsgPush.class);
            // extraMsgList and lang are optional trailing fields; when they are absent, the list
            // stays empty and lang stays 0.
            if (in.remaining() > 0) {
                PacketCodec.unMarshallList(in, this.extraMsgList, Integer.class);
            }
            if (in.remaining() > 0) {
                // If exactly 1 byte remains, getShort underflows and the packet is rejected as
                // InvalidProtocolData.
                this.lang = in.getShort();
            }
        } catch (BufferUnderflowException e) {
            // The cause is kept, so callers only need to handle InvalidProtocolData for a
            // truncated packet.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        // extraMsgList is left out of the log, and lang prints signed while the ids are masked to
        // unsigned.
        return new StringBuilder().append("appId(").append(((long) this.appId) & 4294967295L).append(") ").append("myUid(").append(((long) this.myUid) & 4294967295L).append(") ").append("seqId(").append(((long) this.seqId) & 4294967295L).append(") ").append(new StringBuilder().append("msgDataMap(").append(this.msgDataMap == null ? 0 : this.msgDataMap.size()).append(") ").toString()).append("lang(").append(this.lang).append(") ").toString();
    }
}
