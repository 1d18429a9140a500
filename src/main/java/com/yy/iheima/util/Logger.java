/*
 * Level-filtered wrapper around android.util.Log. Each method logs only when its level is at or
 * above the configured level, or whenever debuggable is true. It returns Log's result, or 0 when
 * the message is suppressed.
 */
package com.yy.iheima.util;

import android.util.Log;

import com.yy.sdk.util.SdkLog;

public final class Logger {
	/**
	 * Computed once at class load, so enabling the yymeet tag later has no effect until the
	 * process restarts.
	 */
	public static final boolean debuggable = SdkLog.debugEnabled || Log.isLoggable("yymeet", Log.VERBOSE);
	
	private static int logLevel = Log.VERBOSE;

	public static void setLogLevel(int level) {
		// Only VERBOSE (2) through ASSERT (7) are accepted; for example, setLogLevel(4) hides
		// verbose and debug messages unless debuggable is true.
		if (level < Log.VERBOSE || level > Log.ASSERT) {
			Logger.error("yymeet-biz", "invalid log level->" + level);
			return;
		} else {
			logLevel = level;
		}
	}

	public static int verbose(String tag, String msg) {
		if (logLevel <= Log.VERBOSE || debuggable) {
			return Log.v(tag, msg);
		}
		return 0;
	}

	public static int info(String tag, String msg) {
		if (logLevel <= Log.INFO || debuggable) {
			return Log.i(tag, msg);
		}
		return 0;
	}

	public static int debug(String tag, String msg) {
		if (logLevel <= Log.DEBUG || debuggable) {
			return Log.d(tag, msg);
		}
		return 0;
	}

	public static int warn(String tag, String msg) {
		if (logLevel <= Log.WARN || debuggable) {
			return Log.w(tag, msg);
		}
		return 0;
	}

	public static int warnWithThrowable(String tag, String msg, Throwable tr) {
		if (logLevel <= Log.WARN || debuggable) {
			return Log.w(tag, msg, tr);
		}
		return 0;
	}

	public static int error(String tag, String msg) {
		if (logLevel <= Log.ERROR || debuggable) {
			return Log.e(tag, msg);
		}
		return 0;
	}

	public static int errorWithThrowable(String tag, String msg, Throwable tr) {
		if (logLevel <= Log.ERROR || debuggable) {
			return Log.e(tag, msg, tr);
		}
		return 0;
	}
}
