/*
 * Posted by SplashActivity 20 seconds after onCreate unless onInit or onDestroy removes it first:
 * it walks the running processes, kills each one named as the app's service process, then kills
 * the current process too.
 */
package com.yy.iheima.startup;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

final class KillServiceRunnable implements Runnable {
	final SplashActivity activity;

	KillServiceRunnable(final SplashActivity splashActivity) {
		activity = splashActivity;
	}

	@Override
	public final void run() {
		if (!activity.isDead()) {
			ActivityManager am = (ActivityManager) activity
					.getSystemService(Context.ACTIVITY_SERVICE);
			List infos = am.getRunningAppProcesses();
			@SuppressWarnings("rawtypes")
			Iterator it = infos.iterator();
			do {
				// The self-kill sits in the exhausted-list branch, so every matching service
				// process is killed before this process ends.
				if (!it.hasNext()) {
					Log.e("mark",
							"### killing my self:" + Process.myPid());
					Process.killProcess(Process.myPid());
					return;
				}
				RunningAppProcessInfo process = (RunningAppProcessInfo) it.next();
				if (TextUtils.equals(process.processName,
						"com.yy.mosaic:service")) {
					Log.e("mark", "### got service pid:" + process.pid
							+ ",pkgs:" + Arrays.toString(process.pkgList));
					Process.killProcess(process.pid);
				}
			} while (true);
		}
	}
}
