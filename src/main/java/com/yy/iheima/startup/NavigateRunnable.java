/*
 * Leaves the splash screen: when the stored running status is 4 it opens SquareActivity, otherwise
 * it logs and opens RegisterOrLoginActivity, and in both cases it finishes the splash activity.
 */
package com.yy.iheima.startup;

import android.content.Intent;

import com.yy.iheima.appstatus.AppStatusStore;
import com.yy.iheima.login.RegisterOrLoginActivity;
import com.yy.iheima.square.SquareActivity;
import com.yy.sdk.util.Logger;

final class NavigateRunnable implements Runnable {
	final SplashActivity activity;

	NavigateRunnable(final SplashActivity act) {
		this.activity = act;
	}

	@Override
	public final void run() {
		int appStatus = AppStatusStore.getRunningStatus(activity);
		if (appStatus == 4) {
			activity.startActivity(new Intent(activity, SquareActivity.class));
			// SplashActivity's finish also removes any pending copy of this runnable from its
			// handler.
			activity.finish();
		} else {
			Logger.error("mark", "SplashActivity app not running");
			activity.startActivity(new Intent(activity, RegisterOrLoginActivity.class));
			activity.finish();
		}
	}
}
