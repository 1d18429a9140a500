/*
 * Writes one text file per uncaught exception into the directory given to CrashHandler.install,
 * holding the device model, SDK level, thread name and stack trace. It then hands the exception to
 * the default handler that was set before install, when there was one, so normal crash handling
 * still runs.
 */
package com.yy.sdk.util;

import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;

final class CrashLogWriter implements Thread.UncaughtExceptionHandler 
{
    final String logDir;
    
    CrashLogWriter(String logDir)
    {
        this.logDir = logDir;
    }
    
    @Override
    public final void uncaughtException(Thread thread, Throwable ex) 
    {        
        // The name has one-second resolution, and the stream below truncates an existing file, so
        // two crashes in the same second leave only the later log.
        String filename = "java_log_" + CrashHandler.dateFormat.format(new Date()) + ".txt";
        PrintStream writer = null;
        try {
            writer = new PrintStream(new FileOutputStream(new File(logDir, filename)));
            writer.println("PHONE_MODEL=" + Build.MODEL);
            writer.println("ANDROID_VERSION=" + Build.VERSION.SDK_INT);
            writer.println("THREAD_NAME=" + Thread.currentThread().getName());
            ex.printStackTrace(writer);
            writer.println();
            writer.flush();
        } catch (Exception e) {
            // A failed write is only logged; the chaining below still runs.
            Logger.warn("yysdk-app", "fail to save crash log", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                }
            }
        }
        
        if (CrashHandler.defaultHandler != null) {
            CrashHandler.defaultHandler.uncaughtException(thread, ex);
        }
    }
}
