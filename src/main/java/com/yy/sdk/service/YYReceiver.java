/*
 * Reacts to system broadcasts by recording boot and shutdown state in the auto_start_settings
 * preferences, then waking YYService. A SIM state change is forwarded as its own service action
 * and returns early. Every other broadcast, boot and shutdown included, ends with a CHECK request
 * to the service.
 */
package com.yy.sdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.yy.iheima.util.Logger;

public class YYReceiver extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    Logger.verbose("yymeet-biz", "YYReceiver:" + action);
    if (action.equals(Intent.ACTION_BOOT_COMPLETED))
    {
      // MODE_MULTI_PROCESS exists only from API 11. Earlier releases get
      // MODE_PRIVATE.
      SharedPreferences localSharedPreferences = context.getSharedPreferences("auto_start_settings", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
      SharedPreferences.Editor editor = localSharedPreferences.edit();
      editor.putBoolean("have_received_boot_completed", true);
      // commit writes synchronously, so the flag is stored before the service is started below.
      editor.commit();
    }
    if (action.equals(Intent.ACTION_SHUTDOWN))
    {
      SharedPreferences localSharedPreferences = context.getSharedPreferences("auto_start_settings", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
      SharedPreferences.Editor editor = localSharedPreferences.edit();
      editor.putBoolean("have_received_boot_completed", false);
      editor.putBoolean("have_set_auto_start", false);
      // Shutdown resets the boot and auto-start flags, marks the app as activated and stamps the
      // current time in milliseconds.
      editor.putBoolean("had_been_activated", true);
      editor.putLong("app_activated_time", System.currentTimeMillis());
      editor.commit();
    }

    // SIM changes skip startCheck; the service gets the SIM_STATE_CHANGED action instead.
    if ("android.intent.action.SIM_STATE_CHANGED".equals(action)) {
      YYService.notifySimStateChanged(context);
      return;
    }

    // Reached by boot, shutdown and any other action, each of which starts the service with the
    // CHECK action.
    YYService.startCheck(context);
  }
}
