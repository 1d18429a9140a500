/*
 * Decodes an acknowledgement: appId, fromUid, toUid, msgId and seqNo as ints, then one status
 * byte, then a timestamp int. Encoding throws, but size still reports the fixed length.
 */
package com.yy.sdk.protocol.chat;

import com.yy.iheima.util.Logger;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class MultiRouteChatAck implements Marshallable {
    public int appId;
    public int fromUid;
    public int msgId;
    public int seqNo;
    public byte status;
    public int timestamp;
    public int toUid;

    @Override
    public final int size() {
        // Six 4-byte ints plus the 1-byte status: 6 × 4 + 1 = 25.
        return 25;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer inBuf) throws InvalidProtocolData {
        try {
            this.appId = inBuf.getInt();
            this.fromUid = inBuf.getInt();
            this.toUid = inBuf.getInt();
            this.msgId = inBuf.getInt();
            this.seqNo = inBuf.getInt();
            // The status byte sits at offset 20, between two ints, so the timestamp starts at
            // offset 21 rather than on a 4-byte boundary.
            this.status = inBuf.get();
            this.timestamp = inBuf.getInt();
        } catch (BufferUnderflowException e) {
            // An underflow from fewer than 25 bytes is logged under the messenger-network tag and
            // then rethrown as InvalidProtocolData.
            Logger.warnWithThrowable("messenger-network", "unmarshal PCS_MultiRouteChatMsgAck buffer underflow", e);
            throw new InvalidProtocolData(e);
        }
    }
}
