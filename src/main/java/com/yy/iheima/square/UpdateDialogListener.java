/*
 * Dialog button handler for an update offer: every click dismisses the dialog, and only the
 * positive button asks the UpdateManager to check the given version, opening
 * UpdateProgressActivity when that check returns true.
 */
package com.yy.iheima.square;

import android.content.DialogInterface;
import android.content.Intent;

import com.yy.iheima.settings.update.UpdateManager;
import com.yy.iheima.settings.update.UpdateProgressActivity;
import com.yy.sdk.config.AppVersion;

final class UpdateDialogListener implements DialogInterface.OnClickListener {
	final SquareActivity activity;
	final UpdateManager updateManager;
	final AppVersion version;

	UpdateDialogListener(final SquareActivity squareActivity,
			final UpdateManager manager, final AppVersion appVersion) {
		activity = squareActivity;
		updateManager = manager;
		version = appVersion;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int option) {
		dialogInterface.dismiss();
		// Negative, neutral or any other button only dismisses the dialog, so declining stores
		// nothing.
		switch (option) {
		case DialogInterface.BUTTON_POSITIVE:
			if (updateManager.checkUpdate(activity.getApplicationContext(), version)) {
				Intent intent = new Intent(activity, UpdateProgressActivity.class);
				activity.startActivity(intent);
			}
			break;
		}
	}
}
