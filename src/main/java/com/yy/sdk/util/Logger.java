/*
 * Thin gate over android.util.Log. Each method forwards to the matching Log call and returns its
 * result, or returns 0 without logging when its check fails.
 */
package com.yy.sdk.util;

public final class Logger 
{
    /**
     * Fixed at class load: true in SdkLog.DEBUG builds or when Log.isLoggable reports VERBOSE
     * enabled for the tag yysdk.
     */
    public static final boolean loggable = SdkLog.DEBUG || android.util.Log.isLoggable("yysdk", android.util.Log.VERBOSE);
    public static final boolean DEBUG = loggable;
        
    /**
     * Only set here. VERBOSE is the lowest Log priority, so with this value every level check
     * below passes and every call reaches android.util.Log whatever loggable holds.
     */
    private static int level = android.util.Log.VERBOSE;
    
    public static int verbose(String tag, String msg)
    {
        if (level <= android.util.Log.VERBOSE || loggable) {
            return android.util.Log.v(tag, msg);
        }
        return 0;
    }
    
    public static int info(String tag, String msg)
    {
        if (level <= android.util.Log.INFO || loggable) {
            return android.util.Log.i(tag, msg);
        }
        return 0;
    }
    
    public static int debug(String tag, String msg)
    {
        if (level <= android.util.Log.DEBUG || loggable) {
            return android.util.Log.d(tag, msg);
        }
        return 0;
    }

    public static int debug(String tag, String msg, Throwable tr)
    {
        if (level <= android.util.Log.DEBUG || loggable) {
            return android.util.Log.d(tag, msg, tr);
        }
        return 0;
    }
    
    public static int warn(String tag, String msg)
    {
        if (level <= android.util.Log.WARN || loggable) {
            return android.util.Log.w(tag, msg);
        }
        return 0;
    }
    
    public static int warn(String tag, String msg, Throwable tr)
    {
        if (level <= android.util.Log.WARN || loggable) {
            return android.util.Log.w(tag, msg, tr);
        }
        return 0;
    }
    
    public static int error(String tag, String msg)
    {
        if (level <= android.util.Log.ERROR || loggable) {
            return android.util.Log.e(tag, msg);
        }
        return 0;
    }
    
    public static int error(String tag, String msg, Throwable tr)
    {
        if (level <= android.util.Log.ERROR || loggable) {
            return android.util.Log.e(tag, msg, tr);
        }
        return 0;
    }
}
