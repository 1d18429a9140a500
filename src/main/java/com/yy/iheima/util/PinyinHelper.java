package com.yy.iheima.util;

import android.content.Context;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Upper-case, toneless pinyin of names for sorting and search, handed on to pinyin4j. A Chinese
 * character gives its (first) syllable; any other character gives itself, upper-cased.
 */
public final class PinyinHelper {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private PinyinHelper() {
    }

    /** One entry per character of the text. */
    public static String[] toPinyin(Context context, String text) {
        String[] parts = new String[text.length()];
        for (int i = 0; i < parts.length; i++) {
            char c = text.charAt(i);
            String[] syllables = null;
            try {
                syllables = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // the format above is a valid combination
            }
            parts[i] = syllables != null && syllables.length > 0 ? syllables[0] : String.valueOf(Character.toUpperCase(c));
        }
        return parts;
    }

    /** The whole pinyin, e.g. "ZHANGSAN" for the parts of 张三. */
    public static String getPinyin1(String[] parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /** The initials, e.g. "ZS" for the parts of 张三. */
    public static String getPinyin2(String[] parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part.charAt(0));
        }
        return sb.toString();
    }

    public static String getPinyin(Context context, String text) {
        return getPinyin1(toPinyin(context, text));
    }

    /** Loads pinyin4j's table ahead of the first name. */
    public static void refresh() {
        toPinyin(null, "\u4e2d");
    }
}
