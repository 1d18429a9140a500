/*
 * Checks each picture packet in the one direction it travels. Uploadpic is packed and its body is
 * read back field by field with plain buffer reads. A GetpicRes body is written by hand and then
 * unmarshalled.
 */
package com.yy.sdk.protocol.pic;

import static org.junit.Assert.assertEquals;

import com.yy.sdk.proto.PacketCodec;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

/** The picture square's packets go one way each; the other end is written as the server does. */
public class PicMessagesTest {
    @Test
    public void uploadIsWrittenAndPicListIsReadInWireOrder() {
        Uploadpic up = new Uploadpic();
        up.owner = 42;
        up.seqId = 3;
        up.oriUrl = "http://f/o.jpg";
        up.thumbnailUrl = "http://f/t.jpg";
        up.message = "sunset";
        up.picId = 99L;
        // pack gives a little-endian buffer at position 0, so after skipHeader the plain get calls
        // read the body in order.
        ByteBuffer in = PacketCodec.pack(1024391, up);
        PacketCodec.skipHeader(in);
        assertEquals(42, in.getInt());
        assertEquals(3, in.getInt());
        assertEquals("http://f/o.jpg", PacketCodec.unMarshallString(in));
        assertEquals("http://f/t.jpg", PacketCodec.unMarshallString(in));
        assertEquals("sunset", PacketCodec.unMarshallString(in));
        // Two bytes and a short that the test never set come out as zero between the message and
        // picId.
        assertEquals(0, in.get());
        assertEquals(0, in.get());
        assertEquals(0, in.getShort());
        assertEquals(99L, in.getLong());
        assertEquals(0, in.remaining());

        ByteBuffer out = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN);
        // 42, then seqId 4, a zero byte, and the list count 2.
        out.putInt(42).putInt(4).put((byte) 0).putInt(2);
        for (long picId : new long[] {7L, 8L}) {
            out.put((byte) 0);
            PacketCodec.marshall(out, "o" + picId);
            PacketCodec.marshall(out, "t" + picId);
            // Each entry has a byte 1, two zero bytes and exchangeTimes 1200, then the message, an
            // int 5 and picId.
            out.put((byte) 1).put((byte) 0).put((byte) 0).putInt(1200);
            PacketCodec.marshall(out, "m" + picId);
            out.putInt(5).putLong(picId);
        }
        out.flip();
        GetpicRes res = new GetpicRes();
        res.unmarshall(out);
        assertEquals(4, res.seqId);
        assertEquals(2, res.uKs.size());
        // Index 1 is the second entry written, picId 8, so the list keeps wire order.
        PicInfo p = res.uKs.get(1);
        assertEquals("o8", p.oriUrl);
        assertEquals("m8", p.message);
        assertEquals(1200, p.exchangeTimes);
        assertEquals(8L, p.picId);
    }
}
