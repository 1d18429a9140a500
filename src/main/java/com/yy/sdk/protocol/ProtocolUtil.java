package com.yy.sdk.protocol;

/**
 * The network type as the protocol carries it: 1 WiFi, 2 2G, 3 3G, 0 unknown (Md5Util's types and
 * names map onto these codes).
 */
public final class ProtocolUtil {
    private static final String[] NAMES = {"unknown", "wifi", "2g", "3g"};

    public static byte toBytes(String networkName) {
        for (byte i = 1; i < NAMES.length; i++) {
            if (NAMES[i].equals(networkName)) {
                return i;
            }
        }
        return 0;
    }

    /** The login's user flag carries the network type in its low byte. */
    public static int toUserFlag(byte netType) {
        return netType & 0xFF;
    }

    public static int toNetType(int networkType) {
        return networkType >= 1 && networkType < NAMES.length ? networkType : 0;
    }

    /** The call protocol is picked by the network: the type code itself. */
    public static int toProtocolType(int netType) {
        return netType;
    }
}
