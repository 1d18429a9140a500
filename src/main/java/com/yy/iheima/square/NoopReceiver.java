/*
 * Broadcast receiver tied to a SquareActivity whose onReceive ignores every intent, so registering
 * it has no effect beyond the registration itself.
 */
package com.yy.iheima.square;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NoopReceiver extends BroadcastReceiver {
	final SquareActivity activity;

	NoopReceiver(final SquareActivity squareActivity) {
		activity = squareActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
	}
}
