/*
 * Encodes a picture complaint request into a ByteBuffer; decoding throws
 * UnsupportedOperationException. size predicts the exact byte count marshall writes, so a caller
 * can allocate the buffer before encoding.
 */
package com.yy.sdk.protocol.pic;

import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

public final class ComplainPic implements Marshallable {
    public byte complainType;
    public int offenderUid;
    public String otherContent;
    public long picId;
    public int seqId;
    public int uid;

    @Override
    public final int size() {
        // 16 covers uid, seqId and picId (4 + 4 + 8), 1 is the complainType byte and 4 is the
        // trailing offenderUid, so the total is 21 plus the encoded length of otherContent.
        return 1 + (16 + PacketCodec.sizeOfString(this.otherContent)) + 4;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        // The write order must match size and the server's layout. complainType sits between
        // picId and the string.
        out.putInt(this.uid);
        out.putInt(this.seqId);
        out.putLong(this.picId);
        out.put(this.complainType);
        PacketCodec.marshallString(out, this.otherContent);
        out.putInt(this.offenderUid);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException("PCS_ComplainPic unsupport unmarshall");
    }

    @Override
    public final String toString() {
        return "PCS_ComplainPic [uid=" + this.uid + ", seqId=" + this.seqId + ", picid=" + this.picId + ", complainType=" + this.complainType + ", otherContent=" + this.otherContent + ", offenderUid=" + this.offenderUid + "]";
    }
}
