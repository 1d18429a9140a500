package com.yy.sdk.util;

import android.content.Context;

import com.yy.iheima.util.FileLogger;

/**
 * The SDK's debug switches (all off in this build) and its log: each line goes to the logcat and to
 * FileLogger's file, which the service opens before init and closes through close.
 */
public final class SdkLog {
    public static final boolean DEBUG = false;
    public static final boolean debug = DEBUG, debugEnabled = DEBUG, enabled = DEBUG, loggable = DEBUG, autoFillPinCode = DEBUG;
    public static boolean fileLogInited;

    public static void init(Context context, int uid, boolean connected) {
        fileLogInited = true;
        log("yysdk-svc", "log opened, uid=" + (uid & 0xFFFFFFFFL) + ", connected=" + connected);
    }

    public static void close(Context context) {
        FileLogger.close();
        fileLogInited = false;
    }

    public static void log(String tag, String msg) {
        Logger.info(tag, msg);
        logToFile(tag, msg);
    }

    public static void write(String tag, String msg) {
        log(tag, msg);
    }

    public static void record(String tag, Object msg) {
        log(tag, String.valueOf(msg));
    }

    public static void logToFile(String tag, String msg) {
        FileLogger.log(tag, msg);
    }
}
