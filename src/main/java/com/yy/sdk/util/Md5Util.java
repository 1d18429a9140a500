/*
 * Groups stateless static helpers used across the SDK: md5 hashing of strings and files into
 * lower-case hex, hex and int-array conversions, a cycling xor over int arrays, IP-address and
 * ByteBuffer conversions, and queries of network, call state, language and local day bounds. Many
 * public methods only forward to another one under a second name, so both names give the same
 * result. No method keeps state between calls; each digest comes from a fresh MessageDigest.
 */
package com.yy.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Pair;

import com.yy.iheima.util.NetworkUtils;
import com.yy.sdk.proto.IpInfo;
import com.yy.sdk.proto.lbs.IpPortGroup;
import com.yy.sdk.proto.lbs.LangHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Hashing (md5 as lower-case hex), the local obfuscation of the stored password md5, address and
 * buffer conversions, and the network, phone, language and time helpers of the SDK.
 */
public final class Md5Util {
    /** The stored password md5 is xor-ed with this key; xor undoes itself, so key is the same one. */
    public static final int[] PASSWORD_KEY = {0x5a17c3e1, 0x2b9d4f06, 0x7e3018ac, 0x41c6b29d};
    /**
     * Same array object as PASSWORD_KEY, not a copy, so a write through either name shows in both.
     */
    public static final int[] key = PASSWORD_KEY;
    /**
     * Chunk length used by splitList.
     */
    private static final int SPLIT_SIZE = 100;

    public static String md5(String s) {
        // Hashes the UTF-8 bytes, so the same text gives the same hex whatever the platform's
        // default charset is.
        return toHex(newDigest().digest(s.getBytes(StandardCharsets.UTF_8)));
    }

    public static String getPathFromUrl(String url) {
        return md5(url);
    }

    /** Null when the file can't be read. */
    public static String getFileMd5(File file) {
        MessageDigest md = newDigest();
        byte[] buf = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            // read returns -1 at end of file, which ends the loop. Each pass feeds only the n
            // bytes actually read.
            for (int n; (n = in.read(buf)) > 0; ) {
                md.update(buf, 0, n);
            }
        } catch (IOException e) {
            // Covers a missing or unreadable file as well as a failure part way through. An empty
            // file still yields the md5 of no bytes.
            return null;
        }
        return toHex(md.digest());
    }

    public static String getFileMd5(String path) {
        return getFileMd5(new File(path));
    }

    public static String fileMd5(String path) {
        return getFileMd5(new File(path));
    }

    private static MessageDigest newDigest() {
        try {
            // Every Java platform must provide MD5, so the checked exception is rethrown
            // unchecked. A new instance per call keeps one MessageDigest from being shared between
            // threads.
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            // Masking with 0xFF keeps a negative byte to two digits; for example, byte -1 gives
            // ff.
            sb.append(String.format("%02x", x & 0xFF));
        }
        return sb.toString();
    }

    public static String toHexString(byte[] b) {
        return toHex(b);
    }

    /** Parses a hex string (such as an md5) into ints, four bytes each. */
    public static int[] toInts(String hex) {
        // An odd-length string drops its last character, and a non-hex pair throws
        // NumberFormatException.
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        int[] v = new int[b.length / 4];
        // Big-endian, the ByteBuffer default: a 32-character md5 gives 16 bytes and 4 ints. Bytes
        // past the last full group of four are dropped.
        ByteBuffer.wrap(b).asIntBuffer().get(v);
        return v;
    }

    public static byte[] toBytes(int[] v) {
        ByteBuffer bb = ByteBuffer.allocate(v.length * 4);
        // Writes big-endian, so toBytes(toInts(h)) gives back the bytes of h.
        bb.asIntBuffer().put(v);
        return bb.array();
    }

    public static byte[] digest(int[] v) {
        return toBytes(v);
    }

    public static byte[] toHexString(int[] v) {
        return toBytes(v);
    }

    public static int[] encrypt(int[] v, int[] k) {
        int[] out = new int[v.length];
        for (int i = 0; i < v.length; i++) {
            // Key words repeat cyclically when v is longer than k. An empty k with a non-empty v
            // throws ArithmeticException from the modulo.
            out[i] = v[i] ^ k[i % k.length];
        }
        return out;
    }

    public static int[] decrypt(int[] v, int[] k) {
        // Xor with the same key twice gives the input back, so this is encrypt itself.
        return encrypt(v, k);
    }

    /** Text addresses ("a.b.c.d") with their ports become IpInfo, the first octet in the low byte. */
    public static List convertAddrs(List groups) {
        List infos = new ArrayList();
        for (Object o : groups) {
            IpPortGroup g = (IpPortGroup) o;
            // trim removes leading and trailing characters at or below a space, such as NUL
            // padding in the byte array, before splitting on dots.
            String[] parts = new String(g.ip, StandardCharsets.UTF_8).trim().split("\\.");
            int ip = 0;
            for (int i = 0; i < 4 && i < parts.length; i++) {
                // Octet i goes to bits 8i to 8i+7, so a.b.c.d gives a | b<<8 | c<<16 | d<<24.
                // Missing octets stay 0, and a non-numeric part throws NumberFormatException.
                ip |= Integer.parseInt(parts[i]) << (8 * i);
            }
            IpInfo info = new IpInfo();
            info.setIP(ip);
            info.setTcpPorts(g.ports);
            infos.add(info);
        }
        return infos;
    }

    public static List toIpInfoList(List groups) {
        return convertAddrs(groups);
    }

    public static byte[] intToIpBytes(int ip) {
        // Inverse of the packing in convertAddrs: the low byte comes first, so the bytes are back
        // in dotted order.
        return new byte[] {(byte) ip, (byte) (ip >>> 8), (byte) (ip >>> 16), (byte) (ip >>> 24)};
    }

    /** The whole packet, from 0 to its limit; the buffer's position is left as it is. */
    public static byte[] toByteArray(ByteBuffer bb) {
        byte[] b = new byte[bb.limit()];
        // A duplicate has its own position, so rewinding and reading it leaves bb's position
        // untouched. Bytes past the limit are not copied.
        ByteBuffer d = bb.duplicate();
        d.rewind();
        d.get(b);
        return b;
    }

    public static boolean isNetworkAvailable(Context c) {
        NetworkInfo ni = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network the info is null, which counts as unavailable.
        return ni != null && ni.isConnected();
    }

    public static boolean isNetworkConnected(Context c) {
        return isNetworkAvailable(c);
    }

    /** 1 WiFi, 2 2G, 3 other mobile, 5 none or unknown. */
    public static int getNetworkType(Context c) {
        NetworkInfo ni = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (ni == null || !ni.isConnected()) {
            return 5;
        } else if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
            // NetworkUtils decides which mobile connections count as 2G.
            return NetworkUtils.is2GNetwork(c) ? 2 : 3;
        }
        // A connection that is active but neither WiFi nor mobile also gives 5.
        return 5;
    }

    public static String getNetworkName(Context c) {
        switch (getNetworkType(c)) {
            case 1: return "wifi";
            case 2: return "2g";
            // Type 3 covers every non-2G mobile link and is named 3g.
            case 3: return "3g";
            default: return "unknown";
        }
    }

    public static boolean isPhoneIdle(Context c) {
        // Ringing or in a call gives false.
        return ((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).getCallState() == TelephonyManager.CALL_STATE_IDLE;
    }

    /** The protocol's code of the system language. */
    public static short getLanguage() {
        // Uses the language only, without the country (en from en_US), mapped by LangHelper.
        return LangHelper.toLangCode(Locale.getDefault().getLanguage());
    }

    public static short getLanguageType() {
        return getLanguage();
    }

    public static short getCurrentType() {
        return getLanguage();
    }

    public static short randomBytes() {
        return getLanguage();
    }

    /** Server times are in seconds; local ones in milliseconds. */
    public static long timeFromSeconds(long seconds) {
        // For example, 1500 seconds gives 1500000 ms. Values beyond Long.MAX_VALUE / 1000
        // overflow.
        return seconds * 1000;
    }

    public static long toLocalTime(long seconds) {
        return timeFromSeconds(seconds);
    }

    /** Today's start and the next day's start, in milliseconds. */
    public static Pair<Long, Long> getTodayTimeRange() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long start = c.getTimeInMillis();
        // Adding a calendar day rather than 86400000 ms keeps the end at the next local midnight,
        // even on a day with a daylight-saving change.
        c.add(Calendar.DAY_OF_MONTH, 1);
        return new Pair<>(start, c.getTimeInMillis());
    }

    /** Chunks of at most SPLIT_SIZE elements, in order. */
    public static List<List> splitList(List list) {
        List<List> chunks = new ArrayList<>();
        for (int i = 0; i < list.size(); i += SPLIT_SIZE) {
            // Each chunk is a copy, so later changes to list don't show in it. 250 elements give
            // chunks of 100, 100 and 50; an empty list gives no chunks.
            chunks.add(new ArrayList(list.subList(i, Math.min(list.size(), i + SPLIT_SIZE))));
        }
        return chunks;
    }
}
