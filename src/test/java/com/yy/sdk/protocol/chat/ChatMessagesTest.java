/*
 * Nests a ChatText inside a ChatMessageExt: the text is marshalled by hand into a little-endian
 * buffer, used as the outer message's payload bytes, round-tripped with it, and unmarshalled
 * again.
 */
package com.yy.sdk.protocol.chat;

import static com.yy.sdk.proto.PacketCodecTest.roundTrip;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

public class ChatMessagesTest {
    @Test
    public void chatMessageCarriesItsTextRoundTrip() {
        ChatText text = new ChatText();
        text.msgId = 11;
        text.content = "hi";
        text.fromUid = 1;
        text.toUid = 2;
        text.attachment = "{\"pic\":\"a.jpg\"}";
        text.sendTime = 1700000000;
        // body.array() is the whole allocation, so size() must equal the bytes marshall writes or
        // the payload gains trailing zeros.
        ByteBuffer body = ByteBuffer.allocate(text.size()).order(ByteOrder.LITTLE_ENDIAN);
        text.marshall(body);

        ChatMessageExt msg = new ChatMessageExt();
        msg.appId = 9;
        msg.fromUid = 1;
        msg.toUid = 2;
        msg.payload = body.array();
        msg.timestamp = 1700000000123L;
        msg.extraShort = 3;
        msg.trailer = 77;
        ChatMessageExt m = roundTrip(3360, msg, new ChatMessageExt());
        assertEquals(77, m.trailer);
        ChatText t = new ChatText();
        // The payload comes back as raw bytes, so the wrap is set little-endian to match how it
        // was written.
        t.unmarshall(ByteBuffer.wrap(m.payload).order(ByteOrder.LITTLE_ENDIAN));
        assertEquals("hi", t.content);
        assertEquals(text.attachment, t.attachment);
        assertEquals(1700000000, t.sendTime);
    }
}
