/*
 * Checks PacketCodec's framing and the round-trip rule the other message tests import. roundTrip
 * packs a message, checks the header's length and uri, reads the body into a fresh object and
 * packs that again, and requires identical bytes. The two tests here pin the header byte layout
 * with IpPortGroup and show that a body cut short throws InvalidProtocolData.
 */
package com.yy.sdk.proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.yy.sdk.proto.lbs.IpPortGroup;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;

public class PacketCodecTest {
    /**
     * Packs m, checks the header against the bytes, and reads the body, as a receiver gets it (a
     * big-endian wrap of the bytes), into copy; marshalling copy again must give the same bytes.
     */
    public static <T extends Marshallable> T roundTrip(int uri, Marshallable m, T copy) {
        ByteBuffer packed = PacketCodec.pack(uri, m);
        // The length field counts the whole packet, header included, and pack leaves no spare room
        // past it.
        assertEquals(packed.capacity(), PacketCodec.peekLength(packed));
        assertEquals(packed.limit(), packed.capacity());
        // A fresh wrap is big-endian, so this fails if the readers rely on a byte order the packer
        // set.
        ByteBuffer in = ByteBuffer.wrap(Arrays.copyOf(packed.array(), packed.limit()));
        assertEquals(uri, PacketCodec.peekUri(in));
        PacketCodec.skipHeader(in);
        copy.unmarshall(in);
        // No body byte may be left unread, and re-packing must give every byte back, so a field
        // that is read but not written, or written but not read, fails.
        assertEquals(0, in.remaining());
        assertArrayEquals(packed.array(), PacketCodec.pack(uri, copy).array());
        return copy;
    }

    @Test
    public void packWritesLittleEndianHeaderBeforeBody() {
        IpPortGroup g = new IpPortGroup();
        g.ip = "127.0.0.1".getBytes();
        g.groupId = 7;
        g.ports.add((short) 14001);
        ByteBuffer b = PacketCodec.pack(512513, g);
        // 10 header + (2 + 9) ip + 4 group + (4 + 2) ports
        assertEquals(31, b.limit());
        // Bytes 0-3 are 31 little-endian; bytes 4-7 are 512513 = 0x07D201 as 01 D2 07 00; two more
        // header bytes follow, then 9, 0, the ip's length as a little-endian short.
        assertArrayEquals(new byte[] {31, 0, 0, 0, 1, (byte) 0xD2, 7, 0, (byte) 200, 0, 9, 0},
                Arrays.copyOf(b.array(), 12));
        IpPortGroup copy = roundTrip(512513, g, new IpPortGroup());
        assertEquals("127.0.0.1", new String(copy.ip));
        assertEquals(7, copy.groupId);
        assertEquals(Arrays.asList((short) 14001), copy.ports);
    }

    @Test
    public void truncatedBodyFailsWithInvalidProtocolData() {
        IpPortGroup g = new IpPortGroup();
        g.ip = "10.0.0.2".getBytes();
        g.ports.add((short) 1);
        g.ports.add((short) 2);
        ByteBuffer b = PacketCodec.pack(1, g);
        // The body is 2 + 8 for the ip, 4 for the group and 4 + 2·2 for the ports; the cuts land
        // inside the ip length, inside the ip bytes and inside the last port.
        for (int cut : new int[] {PacketCodec.HDR + 1, PacketCodec.HDR + 5, b.limit() - 1}) {
            ByteBuffer in = ByteBuffer.wrap(Arrays.copyOf(b.array(), cut));
            PacketCodec.skipHeader(in);
            try {
                new IpPortGroup().unmarshall(in);
                fail("cut at " + cut);
            } catch (InvalidProtocolData expected) {
            }
        }
    }
}
