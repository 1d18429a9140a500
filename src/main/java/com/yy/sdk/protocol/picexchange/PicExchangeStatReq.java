/*
 * Outbound-only request. Marshall writes appUid, sessionId, an 8-byte timestamp, picCount, one
 * picType byte and a 2-byte reserved value, while unmarshall always throws.
 */
package com.yy.sdk.protocol.picexchange;

import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

public final class PicExchangeStatReq implements Marshallable {
    public int appUid;
    public int picCount;
    public byte picType;
    public short reserved;
    public int sessionId;
    public long timestamp;

    @Override
    public final int size() {
        // 23 = 4 + 4 + 8 + 4 + 1 + 2 bytes, in marshall's order.
        return 23;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.appUid);
        bb.putInt(this.sessionId);
        bb.putLong(this.timestamp);
        bb.putInt(this.picCount);
        bb.put(this.picType);
        bb.putShort(this.reserved);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) {
        throw new UnsupportedOperationException("PCS_PicExchangeStatReq unsupport unmarshall");
    }
}
