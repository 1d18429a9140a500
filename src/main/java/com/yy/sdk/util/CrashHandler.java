/*
 * Chains crash logging in front of whatever default uncaught-exception handler was set before
 * install.
 */
package com.yy.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class CrashHandler
{
    final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd_HHmmss", Locale.getDefault());
    static Thread.UncaughtExceptionHandler defaultHandler;

    public static void install(String logDir)
    {
        // Saved first so CrashLogWriter can pass each crash on to it after writing the log.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashLogWriter(logDir));
    }
}
