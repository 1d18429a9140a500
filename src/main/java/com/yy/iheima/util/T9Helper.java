package com.yy.iheima.util;

/**
 * Phone-keypad (T9) digits of a pinyin string for dial-pad search: A-C give 2, ..., W-Z give 9.
 */
public final class T9Helper {
    private static final String KEYS = "22233344455566677778889999";

    private T9Helper() {
    }

    /** Letters become their key's digit; any other character is kept. */
    public static String toT9(String pinyin) {
        StringBuilder sb = new StringBuilder(pinyin.length());
        for (int i = 0; i < pinyin.length(); i++) {
            char c = Character.toUpperCase(pinyin.charAt(i));
            sb.append(c >= 'A' && c <= 'Z' ? KEYS.charAt(c - 'A') : c);
        }
        return sb.toString();
    }
}
