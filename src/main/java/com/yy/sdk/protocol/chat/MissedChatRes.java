/*
 * Decodes a reply to a missed-chat request. It reads resCode, fromUid, toUid and seqNo as ints,
 * then PacketCodec reads a collection of ChatMessage into messages. Each new instance starts with
 * an empty list.
 */
package com.yy.sdk.protocol.chat;

import com.yy.iheima.util.Logger;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Decode-only message: marshall throws. size still reports the size.
 */
public final class MissedChatRes implements Marshallable {
    public int fromUid;
    public List messages = new ArrayList();
    public int resCode;
    public int seqNo;
    public int toUid;

    @Override
    public final int size() {
        // The four leading ints add 16 bytes to the size PacketCodec computes for the messages
        // collection.
        return PacketCodec.calcCollectionSize(this.messages) + 4 + 4 + 4 + 4;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer inBuf) throws InvalidProtocolData {
        try {
            this.resCode = inBuf.getInt();
            this.fromUid = inBuf.getInt();
            this.toUid = inBuf.getInt();
            this.seqNo = inBuf.getInt();
            // The collection comes last, so its data is read only after all four ints have been
            // consumed.
            PacketCodec.unmarshallCollection(inBuf, this.messages, ChatMessage.class);
        } catch (BufferUnderflowException e) {
            Logger.warnWithThrowable("messenger-network", "unmarshal PCS_GetMissedChatMessageRes buffer underflow", e);
            throw new InvalidProtocolData(e);
        }
    }
}
