/*
 * Finds the app-private cache directory and copies one file to another. getCacheDirectory prefers
 * external storage and falls back to internal storage. copyFile reports the outcome as a boolean
 * and does not throw for I/O problems.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Various utility operations about app-private cache.
 */
public final class CacheFileUtils {
    /**
     * If external storage is mounted, find its cache dir; otherwise, find internal cache dir.
     *
     * @param context
     * @return the cache dir, or null if no cache dir is accessible right now.
     */
    public static File getCacheDirectory(Context context) {
        String state = Environment.getExternalStorageState();
        File r = null;
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // getExternalCacheDir can still return null while storage is mounted, so the fallback
            // below tests r rather than the state.
            r = context.getExternalCacheDir();
        }
        if (r == null) {
            r = context.getCacheDir();
        }
        return r;
    }

    public static boolean copyFile(File src, File dst) {
        // A missing or zero-length source is refused up front, so copying an empty file returns
        // false.
        if (dst == null || src == null
                || !src.exists() || src.length() <= 0) {
            return false;
        }

        if (dst.isFile() && dst.exists()) {
            dst.delete();
        }
        File dir = dst.getParentFile();
        // A bare name such as new File("out.jpg") has no parent and is rejected here.
        if (dir == null) {
            return false;
        }
        dir.mkdirs();

        InputStream input = null;
        OutputStream output = null;
        try {
            input = new FileInputStream(src);
            output = new FileOutputStream(dst);
            // Copies in 4 KiB blocks and flushes after each block; a return from either catch
            // still runs the finally.
            byte[] buf = new byte[1024 * 4];
            int len;
            while ((len = input.read(buf)) != -1) {
                output.write(buf, 0, len);
                output.flush();
            }
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            // Close failures, including one on a stream that was never opened, are swallowed so
            // they cannot replace the boolean result.
            try {
                input.close();
            } catch (Exception e) {
            }
            try {
                output.close();
            } catch (Exception e) {
            }
        }
        return true;
    }
}
