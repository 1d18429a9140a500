/*
 * Receives an available app version and shows the update dialog on the SquareActivity, unless the
 * activity is already dead or finishing.
 */
package com.yy.iheima.square;

import com.yy.iheima.settings.update.SnapshotCallback;
import com.yy.sdk.config.AppVersion;

final class UpdateCheckCallback implements SnapshotCallback {
	final SquareActivity activity;

	UpdateCheckCallback(final SquareActivity squareActivity) {
		activity = squareActivity;
	}

	@Override
	public final void onVersionAvailable(final AppVersion version) {
		if (!activity.isDead() && !activity.isFinishing()) {
			activity.showUpdateDialog(version);
		}
	}
}
