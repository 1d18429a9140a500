package com.yy.iheima.square;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The home key closes the system dialogs with reason "homekey". Like leaving by the back key, it
 * makes the square refresh when the user comes back.
 */
final class CloseSystemDialogsReceiver extends BroadcastReceiver {
	final SquareActivity activity;

	CloseSystemDialogsReceiver(final SquareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("homekey".equals(intent.getStringExtra("reason"))) {
			activity.pendingRefresh = true;
		}
	}
}
