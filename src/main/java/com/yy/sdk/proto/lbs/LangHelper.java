/*
 * Maps a system language string to a short language code, logging the input first. Chinese is
 * split into codes 1 and 3 by the device's default country, German, French, Japanese and Korean
 * get fixed codes, and any other language gets 2.
 */
package com.yy.sdk.proto.lbs;

import android.text.TextUtils;

import com.yy.iheima.util.Logger;

import java.util.Locale;

public final class LangHelper {
    private static final short PLCLANG_Simp_Chinese = (short) 1;
    private static final short PLCLANG_Trad_Chinese = (short) 3;

    public static final short toLangCode(String sysLang) {
        Logger.verbose("yymeet-biz", "PYYLang.fromSys:" + sysLang);

        // Chinese shares its language code with Taiwan, so the device's country tells the two apart;
        // empty or unknown-to-us Chinese falls back to simplified Chinese
        boolean taiwan = Locale.TAIWAN.getLanguage().equalsIgnoreCase(sysLang) && Locale.TAIWAN.getCountry().equalsIgnoreCase(Locale.getDefault().getCountry());
        // Locale.CHINA and Locale.TAIWAN share the language "zh". So "zh" with default country TW
        // sets taiwan, enters this branch and returns 3; "zh" with any other country, or a null or
        // empty string, skips the branch and returns 1.
        if (!((Locale.CHINA.getLanguage().equalsIgnoreCase(sysLang) && !taiwan) || TextUtils.isEmpty(sysLang))) {
            if (taiwan) {
                return PLCLANG_Trad_Chinese;
            }
            if (Locale.GERMANY.getLanguage().equalsIgnoreCase(sysLang)) {
                return (short) 4;
            }
            if (Locale.FRANCE.getLanguage().equalsIgnoreCase(sysLang)) {
                return (short) 5;
            }
            if (Locale.JAPAN.getLanguage().equalsIgnoreCase(sysLang)) {
                return (short) 6;
            }
            if (Locale.KOREA.getLanguage().equalsIgnoreCase(sysLang)) {
                return (short) 10;
            }
            // Reached by every non-empty language that none of the checks above matched, for
            // example "es".
            return (short) 2;
        }
        return PLCLANG_Simp_Chinese;
    }
}
