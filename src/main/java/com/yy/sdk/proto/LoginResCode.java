/*
 * Maps numeric login result codes to named results, and each result to a secondary numeric code.
 * The static block fills both lookup tables once at class load. fromValue logs and falls back to
 * UNKNOWN_ERROR for numbers not in the table, while toLegacyCode throws for any constant absent
 * from the secondary table.
 */
package com.yy.sdk.proto;

import android.util.SparseArray;

import com.yy.sdk.util.Logger;

import java.util.HashMap;
import java.util.Map;

public enum LoginResCode {
    SUCCESS(200),
    WRONG_PASSWORD(401),
    USER_NON_EXIST(404),
    RES_EOVERTIMES(453),
    PIN_WRONG(521),
    PIN_NOEXIST(524),
    INVALID_APPSECRET(526),
    INVALID_COOKIE(527),
    USER_AUTH_FAIL(528),
    APP_BLACKLIST(530),
    USER_BLACKLIST(531),
    UNKNOWN_ERROR(-1);
    
    private static final SparseArray<LoginResCode> codeByValue;
    // Secondary numeric code for each result
    private static final Map<LoginResCode, Integer> legacyCodes;
    private final int value;

    static {
        codeByValue = new SparseArray();
        legacyCodes = new HashMap();
        // UNKNOWN_ERROR is registered under -1, so fromValue(-1) returns it without logging.
        for (LoginResCode code : LoginResCode.values()) {
            codeByValue.put(code.getValue(), code);
        }
        legacyCodes.put(USER_NON_EXIST, Integer.valueOf(404));
        legacyCodes.put(PIN_WRONG, Integer.valueOf(521));
        legacyCodes.put(PIN_NOEXIST, Integer.valueOf(524));
        legacyCodes.put(INVALID_APPSECRET, Integer.valueOf(21));
        legacyCodes.put(INVALID_COOKIE, Integer.valueOf(22));
        legacyCodes.put(USER_AUTH_FAIL, Integer.valueOf(23));
        legacyCodes.put(APP_BLACKLIST, Integer.valueOf(24));
        legacyCodes.put(USER_BLACKLIST, Integer.valueOf(25));
        // WRONG_PASSWORD and USER_AUTH_FAIL both map to 23, so a secondary code cannot be mapped
        // back to one result.
        legacyCodes.put(WRONG_PASSWORD, Integer.valueOf(23));
        legacyCodes.put(RES_EOVERTIMES, Integer.valueOf(453));
        legacyCodes.put(UNKNOWN_ERROR, Integer.valueOf(12));
    }

    private LoginResCode(int code) {
        this.value = code;
    }

    public final int getValue() {
        return this.value;
    }

    public static LoginResCode fromValue(int value) {
        // SparseArray.get returns null for a missing key, e.g. 500.
        LoginResCode result = codeByValue.get(value);
        if (result != null) {
            return result;
        }
        Logger.error("yysdk-lbs", "[LoginResCode]unknown LoginResCode with value " + value);
        return UNKNOWN_ERROR;
    }

    /**
     * Looks up the secondary code; unlike fromValue, it has no fallback.
     */
    public static int toLegacyCode(LoginResCode code) {
        Integer result = legacyCodes.get(code);
        if (result != null) {
            return result.intValue();
        }
        throw new IllegalArgumentException("unknown LoginResCode with value " + code);
    }
}
