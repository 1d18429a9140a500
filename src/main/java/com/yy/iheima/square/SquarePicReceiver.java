/*
 * Keeps the square list in step with broadcasts: a remove action drops the picture carried in the
 * intent from the adapter, and an insert action puts it at the head of both the adapter and the
 * cached list.
 */
package com.yy.iheima.square;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.iheima.square.cache.SquareCacheStore;
import com.yy.iheima.util.Logger;
import com.yy.sdk.module.exchange.SquarePicInfo;

final class SquarePicReceiver extends BroadcastReceiver {
	final SquareActivity activity;

	SquarePicReceiver(final SquareActivity squareActivity) {
		activity = squareActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String str = intent.getAction();
		Logger.info("mark", "Receive square pic broadcast: " + str);
		// Both branches do nothing while the activity has no adapter yet.
		if ("action_remove_square_pic".equals(str)) {
			if (activity.adapter != null) {
				SquarePicInfo picInfo = (SquarePicInfo) intent
						.getParcelableExtra("extra_picinfo");
				activity.adapter.removeItem(picInfo);
			}
		} else if (("action_insert_square_pic".equals(str))
				&& (activity.adapter != null)) {
			SquarePicInfo picInfo = (SquarePicInfo) intent
					.getParcelableExtra("extra_picinfo");
			activity.adapter.prependItem(picInfo);
			// Only insertion touches the cache; a removed picture stays in the cache file until a
			// later save overwrites it.
			SquareCacheStore.addToCache(activity, picInfo);
		}
	}
}
