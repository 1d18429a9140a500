package com.yy.sdk.proto.lbs;

import android.text.TextUtils;

import com.yy.iheima.util.Logger;

import java.util.Locale;

public final class LangHelper {
    private static final short PLCLANG_Simp_Chinese = (short) 1;
    private static final short PLCLANG_Trad_Chinese = (short) 3;

    public static final short toLangCode(String sysLang) {
        Logger.verbose("yymeet-biz", "PYYLang.fromSys:" + sysLang);

        // empty or unknown-to-us Chinese falls back to simplified Chinese
        if (!(Locale.CHINA.getLanguage().equalsIgnoreCase(sysLang) || TextUtils.isEmpty(sysLang))) {
            if (Locale.TAIWAN.getLanguage().equalsIgnoreCase(sysLang)) {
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
            return (short) 2;
        }
        return PLCLANG_Simp_Chinese;
    }
}
