/*
 * Maps the one-byte add-buddy operation codes 0 to 4 to enum constants and back. A static
 * SparseArray keyed by the byte value is filled once when the enum loads, so fromByte is a lookup
 * rather than a scan; value, toByte and getValue all return the same byte.
 */
package com.yy.sdk.protocol.contacts;

import android.util.SparseArray;

public enum ENUM_ADD_BUDDY_OP {
    DEFAULT((byte) 0),
    ACCEPT((byte) 1),
    DENY((byte) 2),
    CANCEL((byte) 3),
    NO_REGISTER((byte) 4);
    
    private static final SparseArray<ENUM_ADD_BUDDY_OP> byValue = new SparseArray<>();
    private final byte value;

    static {
        for (ENUM_ADD_BUDDY_OP item : values()) {
            byValue.put(item.value, item);
        }
    }

    private ENUM_ADD_BUDDY_OP(byte value) {
        this.value = value;
    }

    public final byte value() {
        return this.value;
    }

    public final byte toByte() {
        return this.value;
    }

    public final byte getValue() {
        return this.value;
    }

    public static ENUM_ADD_BUDDY_OP fromByte(byte value) {
        ENUM_ADD_BUDDY_OP returnValue = byValue.get(value);
        if (returnValue != null) {
            return returnValue;
        }
        // A byte outside 0 to 4 fails fast here instead of returning null.
        throw new IllegalArgumentException("unknown ENUM_ADD_BUDDY_OP with value " + value);
    }
}
