/*
 * Dialog button handler for an update offer that can be put off: every click dismisses the dialog,
 * the negative button stores the current time, and the positive button runs the update check and
 * shows a toast when it returns true.
 */
package com.yy.iheima.square;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.yy.iheima.settings.update.UpdateManager;
import com.yy.mosaic.R;
import com.yy.sdk.config.AppVersion;

final class UpdateSkipDialogListener implements
		DialogInterface.OnClickListener {
	final SquareActivity activity;
	final UpdateManager updateManager;
	final AppVersion version;
	final SharedPreferences preferences;

	UpdateSkipDialogListener(final SquareActivity squareActivity,
			final UpdateManager manager,
			final AppVersion appVersion,
			final SharedPreferences generalPreferences) {
		activity = squareActivity;
		updateManager = manager;
		version = appVersion;
		preferences = generalPreferences;
	}

	@Override
	public final void onClick(final DialogInterface dialogInterface, int option) {
		dialogInterface.dismiss();
		switch (option) {
		default:
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			long currentMillis = System.currentTimeMillis();
			SharedPreferences.Editor editor = preferences.edit();
			// Stored under CLIENT_CHECK_MILLIS in the given preferences; commit writes
			// synchronously, so the value is on disk before the click handler returns.
			editor.putLong("CLIENT_CHECK_MILLIS", currentMillis);
			editor.commit();
			break;
		case DialogInterface.BUTTON_POSITIVE:
			if (updateManager.checkUpdate(activity.getApplicationContext(),
					version)) {
				Toast.makeText(activity, R.string.update_via_market, Toast.LENGTH_LONG)
						.show();
			}
			break;
		}
	}
}
