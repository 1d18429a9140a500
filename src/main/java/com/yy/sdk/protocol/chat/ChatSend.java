/*
 * Encodes and decodes a chat send record: appId, fromUid, toUid, a length-prefixed payload,
 * chatType, the read flag as a 2-byte short, and an 8-byte timestamp. ChatMessageExt reuses both
 * directions as the middle of its own layout, so the field order here also fixes part of that
 * layout.
 */
package com.yy.sdk.protocol.chat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class ChatSend implements Marshallable {
    public int appId;
    public int chatType;
    public int fromUid;
    public byte[] payload;
    public boolean read;
    public long timestamp;
    public int toUid;

    @Override
    public int size() {
        // The size is 4 × 4 for the ints, 2 for the read short and 8 for the long timestamp, plus
        // the payload as PacketCodec sizes it.
        return PacketCodec.calcBytesSize(this.payload) + 4 + 4 + 4 + 4 + 2 + 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.fromUid);
        out.putInt(this.toUid);
        PacketCodec.marshallBytes(out, this.payload);
        out.putInt(this.chatType);
        // The boolean is written as a full short, 1 or 0, not as a single byte.
        if (this.read) {
            out.putShort((short) 1);
        } else {
            out.putShort((short) 0);
        }
        out.putLong(this.timestamp);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer inBuf) {
        try {
            try {
                this.appId = inBuf.getInt();
                this.fromUid = inBuf.getInt();
                this.toUid = inBuf.getInt();
                this.payload = PacketCodec.unmarshallBytes(inBuf);
                this.chatType = inBuf.getInt();
                // Any nonzero short decodes as true, so both 1 and 2 give read = true.
                if (inBuf.getShort() != 0) {
                    this.read = true;
                } else {
                    this.read = false;
                }
                this.timestamp = inBuf.getLong();
            } catch (BufferUnderflowException e) {
                e.printStackTrace();
                throw new InvalidProtocolData(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
