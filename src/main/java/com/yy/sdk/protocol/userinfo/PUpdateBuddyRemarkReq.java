package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class PUpdateBuddyRemarkReq implements Marshallable {
    public int buddyUid;
    public String remark;
    public int seqId;
    public int uid;

    @Override
    public final int size() {
        // 12 fixed bytes for uid, seqId and buddyUid, plus the encoded remark.
        return PacketCodec.calcMarshallSize(this.remark) + 12;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.uid);
        bb.putInt(this.seqId);
        // buddyUid follows the variable-length remark, so its offset depends on the encoded size of the
        // remark. Reads must keep this order.
        PacketCodec.marshall(bb, this.remark);
        bb.putInt(this.buddyUid);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            this.uid = bb.getInt();
            this.seqId = bb.getInt();
            this.remark = PacketCodec.unMarshallString(bb);
            this.buddyUid = bb.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
