/*
 * Stores a single integer run status in the private "app_status" shared preferences under
 * "running_status". setRunningStatus writes it synchronously with commit, and getRunningStatus
 * reads it back, returning 0 if nothing was ever stored.
 */
package com.yy.iheima.appstatus;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppStatusStore {
    public static void setRunningStatus(Context context, int runStatus) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app_status", Context.MODE_PRIVATE).edit();
        editor.putInt("running_status", runStatus);
        editor.commit();
    }

    public static int getRunningStatus(Context context) {
        return context.getSharedPreferences("app_status", Context.MODE_PRIVATE).getInt("running_status", 0);
    }
}
