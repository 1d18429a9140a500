/*
 * Appends timestamped lines to a private app file named app_log and mirrors each line to logcat.
 * init must run first: it builds the single shared instance and opens the file in append mode.
 * Until that open succeeds, or after close, log drops messages silently. The opened flag gates
 * writing, so a failed open leaves logging off rather than throwing.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class FileLogger {
    SimpleDateFormat dateFormat;
    Context context;
    String fileName;
    boolean opened;
    Writer writer;
    private static FileLogger sInstance = null;

    private FileLogger(Context c, String name) {
        this.opened = false;
        // SimpleDateFormat is not thread-safe, so log formats under a lock on this object.
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");
        this.context = c;
        this.fileName = name;
    }

    private synchronized boolean openLogFile() {
        boolean result = true;
        try {
            // MODE_APPEND keeps lines from earlier sessions instead of truncating the file.
            FileOutputStream fos = this.context.openFileOutput(this.fileName, Context.MODE_APPEND);
            this.writer = new OutputStreamWriter(fos);
            this.opened = true;
            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            this.opened = false;
            result = false;
        }
        return result;
    }

    private synchronized void closeLogFile() {
        if (this.opened) {
            try {
                this.writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.opened = false;
        }
    }

    public static void init(Context context) {
        String name = "app_log";
        sInstance = new FileLogger(context, name);
        sInstance.openLogFile();
    }

    public static void log(String tag, String msg) {
        if (sInstance == null ||!sInstance.opened) {
            return;
        }

        String fmt;
        synchronized (sInstance.dateFormat) {
            fmt = sInstance.dateFormat.format(new Date());
        }
        // Each entry looks like [time:tag]msg followed by a newline, with the time in the pattern
        // set in the constructor.
        String text = String.format("[%s:%s]%s\n", fmt, tag, msg);
        Log.i("FileLogger", text);
        try {
            sInstance.writer.write(text);
            // Flushing after each line keeps entries on disk even if close is never called.
            sInstance.writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void close() {
        if (sInstance != null) {
            sInstance.closeLogFile();
        }
    }
}
