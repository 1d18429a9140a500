/*
 * Forwards a version-check result to SquareActivity: both error and success broadcast the
 * connection-change action so connection state is refreshed, and success also shows the update
 * dialog.
 */
package com.yy.iheima.square;

import android.content.Intent;

import com.yy.iheima.util.Logger;
import com.yy.sdk.config.AppVersion;
import com.yy.sdk.lbs.CheckVersionListenerStub;

final class ConnStateCallback extends CheckVersionListenerStub {
	final SquareActivity activity;

	ConnStateCallback(final SquareActivity squareActivity) {
		activity = squareActivity;
	}

	@Override
	public final void onError(int reason) {
		// Late callbacks are dropped once the activity is dead or finishing, so nothing is
		// broadcast or shown for a closing screen.
		if (!activity.isDead() && !activity.isFinishing()) {
			Logger.info("mark",
					"refresh conn state after lbs check version failed...");
			activity.sendBroadcast(new Intent(
					"com.yy.mosaic.action.LINKD_CONN_CHANGE"));
		}
	}

	@Override
	public final void onVersion(AppVersion appVersion) {
		if (!activity.isDead() && !activity.isFinishing()) {
			Logger.info("mark", "refresh conn state after lbs check version...");
			activity.sendBroadcast(new Intent(
					"com.yy.mosaic.action.LINKD_CONN_CHANGE"));
			activity.showUpdateDialog(appVersion);
		}
	}
}
