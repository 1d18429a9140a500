/*
 * Maps the one-byte server acknowledgement codes 0 to 2 for add-buddy operations to enum
 * constants; value and toByte both return the raw byte. The static block indexes every constant by
 * its byte in a SparseArray before fromByte can run.
 */
package com.yy.sdk.protocol.contacts;

import android.util.SparseArray;

public enum ENUM_ADD_BUDDY_SERVER_OP {
    ACK_SUCCESS((byte) 0),
    ACK_NO_REGISTER((byte) 1),
    ACK_UNKNOWN_FAIL((byte) 2);
    
    private static final SparseArray<ENUM_ADD_BUDDY_SERVER_OP> byValue = new SparseArray<>();
    private final byte value;

    static {
        for (ENUM_ADD_BUDDY_SERVER_OP item : values()) {
            byValue.put(item.value, item);
        }
    }

    private ENUM_ADD_BUDDY_SERVER_OP(byte value) {
        this.value = value;
    }

    public final byte value() {
        return this.value;
    }

    public final byte toByte() {
        return this.value;
    }

    public static ENUM_ADD_BUDDY_SERVER_OP fromByte(byte value) {
        ENUM_ADD_BUDDY_SERVER_OP returnValue = byValue.get(value);
        if (returnValue != null) {
            return returnValue;
        }
        // Unknown codes throw rather than yield null.
        throw new IllegalArgumentException("unknown ENUM_ADD_BUDDY_SERVER_OP with value " + value);
    }
}
