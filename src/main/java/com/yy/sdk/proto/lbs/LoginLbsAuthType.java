/*
 * Maps login authentication kinds to the integers sent on the wire. The static initializer builds
 * a lookup table once, so fromValue can convert received integers back into constants.
 */
package com.yy.sdk.proto.lbs;

import android.util.SparseArray;

public enum LoginLbsAuthType {
    UNKNOWN(-1),
    YYUID_MAPPING(0),
    OAUTH(1),
    PASSWD(2),
    COOKIE(3),
    NAME_MAPPING(4),
    PIN_CODE(5),
    /**
     * No constant uses the value 6, so fromValue(6) throws.
     */
    PINCODE_RESET(7);
    
    /**
     * Keyed by each constant's value. All values are distinct, so every constant gets its own
     * entry.
     */
    private static final SparseArray<LoginLbsAuthType> valueMap = new SparseArray<>();
    private final int value;

    static {
        LoginLbsAuthType[] values = values();
        int length = values.length;
        int i = 0;
        while (i < length) {
            valueMap.put(values[i].getValue(), values[i]);
            i++;
        }
    }

    private LoginLbsAuthType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    public static LoginLbsAuthType fromValue(int value) {
        LoginLbsAuthType type = valueMap.get(value);
        if (type != null) {
            return type;
        }
        // An unknown code fails with the unchecked IllegalArgumentException, not
        // InvalidProtocolData.
        throw new IllegalArgumentException("unknown LoginResCode with value " + value);
    }
}
