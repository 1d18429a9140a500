/*
 * Builds and parses length-prefixed binary packets. pack sizes a buffer from Marshallable.size(),
 * writes the header, lets the body marshall itself and flips the buffer for sending. On receipt,
 * peekLength and peekUri read the header at fixed offsets without moving the position, and
 * skipHeader steps past it so the body can be unmarshalled. pack and the header readers switch the
 * buffer to little-endian, so the plain putInt/getInt calls in Marshallable bodies come out
 * little-endian too. The collection and map helpers send each element through put, get and
 * sizeOfElement, which must stay in step; most other public methods are one-line aliases.
 */
package com.yy.sdk.proto;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

/**
 * The wire format, little-endian: a 10-byte header (u32 total length | u32 uri | u16 res), strings
 * and byte arrays as u16 length + bytes, collections and maps as i32 count + elements.
 */
public final class PacketCodec {
    /**
     * Header length: u32 total length (4) + u32 uri (4) + u16 res (2).
     */
    public static final int HDR = 10;

    /**
     * The total length counts the header, so a 16-byte body gives len 26. m.size() must equal the
     * bytes m.marshall writes: fewer throws BufferOverflowException, and more leaves the limit
     * below len after flip.
     */
    public static ByteBuffer pack(int uri, Marshallable m) {
        int len = HDR + m.size();
        ByteBuffer bb = ByteBuffer.allocate(len).order(ByteOrder.LITTLE_ENDIAN);
        // The res field is always written as 200 here.
        bb.putInt(len).putInt(uri).putShort((short) 200);
        m.marshall(bb);
        // flip sets the limit to the bytes written and the position back to 0, so the buffer is
        // ready to read or send.
        bb.flip();
        return bb;
    }

    /**
     * Aliases of pack.
     */
    public static ByteBuffer encode(int uri, Marshallable m) { return pack(uri, m); }
    public static ByteBuffer marshall(int uri, Marshallable m) { return pack(uri, m); }

    /** Absolute read: the buffer may still be in write mode. */
    public static int peekLength(ByteBuffer bb) { return bb.order(ByteOrder.LITTLE_ENDIAN).getInt(0); }

    /**
     * Absolute read at offset 4, after the length. Like peekLength, it leaves the position alone
     * but sets the buffer's byte order to little-endian.
     */
    public static int peekUri(ByteBuffer bb) { return bb.order(ByteOrder.LITTLE_ENDIAN).getInt(4); }
    public static int decodeUri(ByteBuffer bb) { return peekUri(bb); }
    public static int readUri(ByteBuffer bb) { return peekUri(bb); }
    public static int peekPacketType(ByteBuffer bb) { return peekUri(bb); }

    /**
     * A relative skip: the position must sit at the header's first byte. It also sets
     * little-endian order, which the body's getInt/getShort calls then rely on. The aliases below
     * do only this skip.
     */
    public static void skipHeader(ByteBuffer bb) { bb.order(ByteOrder.LITTLE_ENDIAN).position(bb.position() + HDR); }
    public static void stripHeader(ByteBuffer bb) { skipHeader(bb); }
    public static void readHeader(ByteBuffer bb) { skipHeader(bb); }
    public static void unwrap(ByteBuffer bb) { skipHeader(bb); }
    public static void decrypt(ByteBuffer bb) { skipHeader(bb); }

    /**
     * A null array is written as length 0 with no bytes. When read back it becomes an empty array,
     * not null.
     */
    public static ByteBuffer marshall(ByteBuffer bb, byte[] b) {
        bb.order(ByteOrder.LITTLE_ENDIAN).putShort((short) (b == null ? 0 : b.length));
        return b == null ? bb : bb.put(b);
    }

    /**
     * The length prefix counts UTF-8 bytes, not chars: "héllo" is 5 chars but 6 bytes.
     */
    public static ByteBuffer marshall(ByteBuffer bb, String s) { return marshall(bb, s == null ? null : s.getBytes(StandardCharsets.UTF_8)); }
    public static ByteBuffer marshallString(ByteBuffer bb, String s) { return marshall(bb, s); }
    public static ByteBuffer writeString(ByteBuffer bb, String s) { return marshall(bb, s); }
    public static ByteBuffer putString(ByteBuffer bb, String s) { return marshall(bb, s); }
    public static ByteBuffer marshallByteArray(ByteBuffer bb, byte[] b) { return marshall(bb, b); }
    public static ByteBuffer marshallBytes(ByteBuffer bb, byte[] b) { return marshall(bb, b); }
    public static ByteBuffer writeBytes(ByteBuffer bb, byte[] b) { return marshall(bb, b); }
    public static ByteBuffer putBytes(ByteBuffer bb, byte[] b) { return marshall(bb, b); }

    /**
     * The & 0xFFFF reads the prefix as unsigned, so a stored short of -1 means 65535 bytes. If
     * fewer bytes remain, get throws BufferUnderflowException, which the message classes turn into
     * InvalidProtocolData.
     */
    public static byte[] unMarshallByteArray(ByteBuffer bb) {
        byte[] b = new byte[bb.order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xFFFF];
        bb.get(b);
        return b;
    }

    public static byte[] unmarshallByteArray(ByteBuffer bb) { return unMarshallByteArray(bb); }
    public static byte[] unMarshallBytes(ByteBuffer bb) { return unMarshallByteArray(bb); }
    public static byte[] unmarshallBytes(ByteBuffer bb) { return unMarshallByteArray(bb); }
    public static byte[] readBytes(ByteBuffer bb) { return unMarshallByteArray(bb); }
    public static byte[] getBytes(ByteBuffer bb) { return unMarshallByteArray(bb); }

    /**
     * Decodes as UTF-8, matching marshall(ByteBuffer, String).
     */
    public static String unMarshallString(ByteBuffer bb) { return new String(unMarshallByteArray(bb), StandardCharsets.UTF_8); }
    public static String unmarshallString(ByteBuffer bb) { return unMarshallString(bb); }
    public static String unMarshallShortString(ByteBuffer bb) { return unMarshallString(bb); }
    public static String readString(ByteBuffer bb) { return unMarshallString(bb); }
    public static String getString(ByteBuffer bb) { return unMarshallString(bb); }

    /**
     * 2 for the prefix plus the payload: null gives 2, and "héllo" gives 2 + 6 = 8.
     */
    public static int calcMarshallSize(byte[] b) { return 2 + (b == null ? 0 : b.length); }
    public static int calcMarshallSize(String s) { return 2 + (s == null ? 0 : s.getBytes(StandardCharsets.UTF_8).length); }
    public static int calcStringSize(String s) { return calcMarshallSize(s); }
    public static int stringSize(String s) { return calcMarshallSize(s); }
    public static int sizeOfString(String s) { return calcMarshallSize(s); }
    public static int calcByteArraySize(byte[] b) { return calcMarshallSize(b); }
    public static int calcBytesSize(byte[] b) { return calcMarshallSize(b); }
    public static int bytesSize(byte[] b) { return calcMarshallSize(b); }
    public static int sizeOf(byte[] b) { return calcMarshallSize(b); }

    /**
     * Writes the i32 count, then each element by its runtime type through put. A null collection
     * is written as count 0.
     */
    public static ByteBuffer marshall(ByteBuffer bb, Collection<?> c, Class<?> elem) {
        bb.order(ByteOrder.LITTLE_ENDIAN).putInt(c == null ? 0 : c.size());
        if (c != null) {
            for (Object o : c) {
                put(bb, o);
            }
        }
        return bb;
    }

    public static ByteBuffer marshallCollection(ByteBuffer bb, Collection<?> c, Class<?> elem) { return marshall(bb, c, elem); }
    public static ByteBuffer marshallList(ByteBuffer bb, Collection<?> c, Class<?> elem) { return marshall(bb, c, elem); }
    public static ByteBuffer writeList(ByteBuffer bb, Collection<?> c, Class<?> elem) { return marshall(bb, c, elem); }
    public static ByteBuffer writeCollection(ByteBuffer bb, Collection<?> c, Class<?> elem) { return marshall(bb, c, elem); }
    public static ByteBuffer putCollection(ByteBuffer bb, Collection<?> c, Class<?> elem) { return marshall(bb, c, elem); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void unMarshall(ByteBuffer bb, Collection c, Class<?> elem) {
        // Elements are appended to c, which is not cleared first. A count of zero or below adds
        // nothing.
        for (int n = bb.order(ByteOrder.LITTLE_ENDIAN).getInt(); n > 0; n--) {
            c.add(get(bb, elem));
        }
    }

    public static void unMarshallCollection(ByteBuffer bb, Collection<?> c, Class<?> elem) { unMarshall(bb, c, elem); }
    public static void unmarshallCollection(ByteBuffer bb, Collection<?> c, Class<?> elem) { unMarshall(bb, c, elem); }
    public static void unMarshallList(ByteBuffer bb, Collection<?> c, Class<?> elem) { unMarshall(bb, c, elem); }
    public static void unmarshallList(ByteBuffer bb, Collection<?> c, Class<?> elem) { unMarshall(bb, c, elem); }
    public static void readList(ByteBuffer bb, Collection<?> c, Class<?> elem) { unMarshall(bb, c, elem); }
    public static void readCollection(ByteBuffer bb, Collection<?> c, Class<?> elem) { unMarshall(bb, c, elem); }
    public static void getCollection(ByteBuffer bb, Collection<?> c, Class<?> elem) { unMarshall(bb, c, elem); }

    /**
     * 4 for the count plus each element's size from sizeOfElement, which matches what put writes.
     */
    public static int calcMarshallSize(Collection<?> c) {
        int size = 4;
        if (c != null) {
            for (Object o : c) {
                size += sizeOfElement(o);
            }
        }
        return size;
    }

    public static int calcCollectionSize(Collection<?> c) { return calcMarshallSize(c); }
    public static int collectionSize(Collection<?> c) { return calcMarshallSize(c); }
    public static int sizeOfList(Collection<?> c) { return calcMarshallSize(c); }
    public static int sizeOf(Collection<?> c) { return calcMarshallSize(c); }

    /**
     * Entries go out in the map's iteration order, key then value. The value class is not
     * consulted when writing.
     */
    public static ByteBuffer marshall(ByteBuffer bb, Map<?, ?> m, Class<?> value) {
        bb.order(ByteOrder.LITTLE_ENDIAN).putInt(m == null ? 0 : m.size());
        if (m != null) {
            for (Map.Entry<?, ?> e : m.entrySet()) {
                put(bb, e.getKey());
                put(bb, e.getValue());
            }
        }
        return bb;
    }

    public static ByteBuffer writeMap(ByteBuffer bb, Map<?, ?> m, Class<?> value) { return marshall(bb, m, value); }
    public static ByteBuffer putMap(ByteBuffer bb, Map<?, ?> m, Class<?> value) { return marshall(bb, m, value); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void unMarshall(ByteBuffer bb, Map m, Class<?> key, Class<?> value) {
        // Reads key then value for each entry. Later duplicate keys overwrite earlier ones, and
        // existing entries of m are kept.
        for (int n = bb.order(ByteOrder.LITTLE_ENDIAN).getInt(); n > 0; n--) {
            m.put(get(bb, key), get(bb, value));
        }
    }

    public static void unMarshallMap(ByteBuffer bb, Map<?, ?> m, Class<?> key, Class<?> value) { unMarshall(bb, m, key, value); }
    public static void unmarshallMap(ByteBuffer bb, Map<?, ?> m, Class<?> key, Class<?> value) { unMarshall(bb, m, key, value); }
    public static void getMap(ByteBuffer bb, Map<?, ?> m, Class<?> key, Class<?> value) { unMarshall(bb, m, key, value); }

    /**
     * 4 for the count plus every key and value size. For one entry {1: "ab"}: 4 + 4 + (2 + 2) =
     * 12.
     */
    public static int calcMarshallSize(Map<?, ?> m) {
        int size = 4;
        if (m != null) {
            for (Map.Entry<?, ?> e : m.entrySet()) {
                size += sizeOfElement(e.getKey()) + sizeOfElement(e.getValue());
            }
        }
        return size;
    }

    public static int mapSize(Map<?, ?> m) { return calcMarshallSize(m); }
    public static int sizeOf(Map<?, ?> m) { return calcMarshallSize(m); }

    /**
     * Picks the encoding from the runtime type. A null is written as an empty string. Any other
     * type must implement Marshallable, or the cast throws ClassCastException.
     */
    private static void put(ByteBuffer bb, Object o) {
        if (o instanceof Integer) {
            bb.putInt((Integer) o);
        } else if (o instanceof Short) {
            bb.putShort((Short) o);
        } else if (o instanceof Long) {
            bb.putLong((Long) o);
        } else if (o instanceof Byte) {
            bb.put((Byte) o);
        } else if (o == null || o instanceof String) {
            marshall(bb, (String) o);
        } else if (o instanceof byte[]) {
            marshall(bb, (byte[]) o);
        } else {
            ((Marshallable) o).marshall(bb);
        }
    }

    /**
     * Picks the decoding from the declared class rather than from the data, so it must match the
     * class the writer's runtime type used.
     */
    private static Object get(ByteBuffer bb, Class<?> type) {
        if (type == Integer.class) {
            return bb.getInt();
        } else if (type == Short.class) {
            return bb.getShort();
        } else if (type == Long.class) {
            return bb.getLong();
        } else if (type == Byte.class) {
            return bb.get();
        } else if (type == String.class) {
            return unMarshallString(bb);
        } else if (type == byte[].class) {
            return unMarshallByteArray(bb);
        }
        Marshallable m;
        try {
            // Any other class is built reflectively and must have a no-arg constructor. A failure
            // is rethrown as IllegalArgumentException naming the class, not as
            // InvalidProtocolData.
            m = (Marshallable) type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName(), e);
        }
        m.unmarshall(bb);
        return m;
    }

    /**
     * Must return exactly what put writes for the same object, since pack sizes the buffer from
     * these values.
     */
    private static int sizeOfElement(Object o) {
        if (o instanceof Integer) {
            return 4;
        } else if (o instanceof Short) {
            return 2;
        } else if (o instanceof Long) {
            return 8;
        } else if (o instanceof Byte) {
            return 1;
        } else if (o == null || o instanceof String) {
            return calcMarshallSize((String) o);
        } else if (o instanceof byte[]) {
            return calcMarshallSize((byte[]) o);
        }
        return ((Marshallable) o).size();
    }
}
