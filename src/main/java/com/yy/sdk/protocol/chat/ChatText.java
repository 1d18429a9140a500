/*
 * Carries a text chat message with two optional strings placed among fixed ints: msgId, content,
 * fromUid, toUid, attachment, status, sendTime. Each string is written as a 4-byte length followed
 * by the raw bytes from String.getBytes. size, writeString and readString share this length-prefix
 * rule, so a change to one must be matched in the others.
 */
package com.yy.sdk.protocol.chat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class ChatText implements Marshallable {
    public String attachment;
    public String content;
    public int fromUid;
    public int msgId;
    public int sendTime;
    public int status;
    public int toUid;

    private static void writeString(ByteBuffer out, String s) {
        // Null is written as length 0, and readString turns length 0 back into null, so an empty
        // string also comes back as null.
        if (s != null) {
            // This uses the platform default charset, as does new String on the read side, so both
            // ends must share that charset.
            byte[] buf = s.getBytes();
            out.putInt(buf.length);
            out.put(buf);
            return;
        }
        out.putInt(0);
    }

    private static String readString(ByteBuffer inbuf) throws InvalidProtocolData {
        String contents;
        int len = inbuf.getInt();
        // A negative length is also read as null, and nothing is consumed beyond the 4-byte
        // prefix.
        if (len <= 0) {
            contents = null;
        } else if (len > 262144) {
            throw new InvalidProtocolData();
        } else {
            // Checking against remaining stops the code from allocating an array that the packet
            // cannot fill.
            if (len > inbuf.remaining()) {
                throw new InvalidProtocolData();
            }
            byte[] buf = new byte[len];
            inbuf.get(buf);
            contents = new String(buf);
        }
        return contents;
    }

    @Override
    public final int size() {
        int attachmentSize = 4;
        // The 20 covers the five fixed ints. For example, content "hi" (2 bytes) with a null
        // attachment gives (2 + 4) + 20 + 4 = 30.
        int size = (this.content != null ? this.content.getBytes().length + 4 : 4) + 20;
        if (this.attachment != null) {
            attachmentSize = this.attachment.getBytes().length + 4;
        }
        return size + attachmentSize;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.msgId);
        writeString(out, this.content);
        out.putInt(this.fromUid);
        out.putInt(this.toUid);
        writeString(out, this.attachment);
        out.putInt(this.status);
        out.putInt(this.sendTime);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer inBuf) throws InvalidProtocolData {
        try {
            this.msgId = inBuf.getInt();
            this.content = readString(inBuf);
            this.fromUid = inBuf.getInt();
            this.toUid = inBuf.getInt();
            this.attachment = readString(inBuf);
            this.status = inBuf.getInt();
            this.sendTime = inBuf.getInt();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
