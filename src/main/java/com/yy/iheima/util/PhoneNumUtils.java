package com.yy.iheima.util;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Pair;

import com.yy.sdk.util.TelephonyInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Phone numbers as the app keeps them: the international number's digits with no '+', e.g.
 * 8613800138000 (country code 86, national number 13800138000). Parsing and formatting are handed
 * on to android.telephony.PhoneNumberUtils.
 */
public final class PhoneNumUtils {
    /** ITU country calling codes are prefix-free: 1 and 7, these two-digit codes, else three digits. */
    private static final Pattern COUNTRY_CODE = Pattern.compile("(1|7|2[07]|3[0-469]|4[013-9]|5[1-8]|6[0-6]|8[1246]|9[0-58]|\\d{3})(\\d+)");

    private PhoneNumUtils() {
    }

    /** True for an optional '+' and digits, once separators such as spaces and dashes are dropped. */
    public static boolean isValidPhone(String phone) {
        return PhoneNumberUtils.isGlobalPhoneNumber(PhoneNumberUtils.stripSeparators(phone));
    }

    /** Only the digits, e.g. "+86 138-0013-8000" gives "8613800138000". */
    public static String normalizePhone(String phone) {
        return PhoneNumberUtils.normalizeNumber(phone).replace("+", "");
    }

    /**
     * The app's form of a number written as the current country writes it (national, "+..." or
     * "00..."), e.g. "138 0013 8000" in China gives "8613800138000"; null if it is no valid number.
     */
    public static String formatPhone(Context context, String phone) {
        String e164 = PhoneNumberUtils.formatNumberToE164(phone, CountryManager.getCurrentCountry(context).code);
        return e164 == null ? null : e164.substring(1);
    }

    /** The number of the SIM with this IMSI, or 0 when there is no SIM or no valid line number. */
    public static long parseLocalPhone(Context context, String imsi, String line1Number) {
        String phone = TextUtils.isEmpty(imsi) ? null : formatPhone(context, line1Number);
        return phone == null ? 0 : Long.parseLong(phone);
    }

    /** (country code, national number), e.g. 8613800138000 gives ("86", "13800138000"). */
    public static Pair<String, String> splitPhone(long phone) {
        Matcher m = COUNTRY_CODE.matcher(String.valueOf(phone));
        return m.matches() ? Pair.create(m.group(1), m.group(2)) : null;
    }

    /** (country ISO code, national number digits) of a number saved with its country. */
    public static Pair<String, String> splitPhoneWithIso(String phone, String iso) {
        return Pair.create(iso, normalizePhone(phone));
    }

    /** The number for display in its country's style, e.g. "+86 138 0013 8000". */
    public static String formatPhoneNumber(String phone, String iso) {
        String formatted = PhoneNumberUtils.formatNumber("+" + phone, iso);
        return formatted != null ? formatted : phone;
    }

    /** The IMSI of the SIM whose line number is this phone; the default SIM's if neither is. */
    public static String resolveImsi(Context context, String phone) {
        TelephonyInfo tm = TelephonyInfo.create(context);
        if (String.valueOf(parseLocalPhone(context, tm.getSubscriberId(), tm.getLine1Number())).equals(phone)) {
            return tm.getSubscriberId();
        }
        if (String.valueOf(parseLocalPhone(context, tm.getSubscriberId2(), tm.getLine1Number2())).equals(phone)) {
            return tm.getSubscriberId2();
        }
        return tm.getSubscriberIdDefault();
    }
}
