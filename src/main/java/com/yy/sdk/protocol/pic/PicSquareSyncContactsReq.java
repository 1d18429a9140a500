/*
 * Encodes a contact sync request: uid, a 2-byte seqId, the user's own phone number, then the list
 * of phone numbers, which PacketCodec encodes.
 */
package com.yy.sdk.protocol.pic;

import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.ByteBuffer;
import java.util.List;

public final class PicSquareSyncContactsReq implements Marshallable {
    public long myPhone;
    public List<Long> phoneNums;
    public short seqId;
    public int uid;

    @Override
    public final int size() {
        // 14 is the fixed head: 4 (uid) + 2 (seqId) + 8 (myPhone); sizeOfList adds the list's
        // encoded size.
        return 14 + PacketCodec.sizeOfList(this.phoneNums);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        out.putShort(this.seqId);
        out.putLong(this.myPhone);
        // The list goes last and must stay in step with sizeOfList in size.
        PacketCodec.marshallList(out, this.phoneNums, Long.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException("PCS_PicSquareSyncContactsReq unsupport unmarshall");
    }

    @Override
    public final String toString() {
        return "PCS_PicSquareSyncContactsReq [uid=" + this.uid + ", myPhone=" + this.myPhone + ", phoneNums=" + this.phoneNums + "]";
    }
}
