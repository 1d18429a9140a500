package com.yy.iheima.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {
	public static boolean isBlank(String s) {
		return (s == null || s.trim().length() <= 0);
	}

	public static boolean startsWithLetter(String s) {
		if (s == null || s.length() <= 0) {
			return false;
		} else {
			char c = s.charAt(0);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
				return true;
			}
		}
		return false;
	}
	
	private static final Pattern PIN_CODE_PATTERN = Pattern.compile(":(\\d{4})");

	/**
	 * @param content
	 *            message text
	 * @return the four digits following a colon, or null if the text is not a PIN code message
	 */
	public static String extractPinCode(final String content) {
		String cn = "换图注册验证码:";
		String en = "Mosaics PIN Code:";
		if (TextUtils.isEmpty(content) || !(content.contains(cn) || content.contains(en))) {
			return null;
		}
		
		Matcher m = PIN_CODE_PATTERN.matcher(content);
		while (m.find()) {
			String cutStr = m.group(1);
			return cutStr;
		}
		
		return null;
	}
}
