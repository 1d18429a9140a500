/*
 * Handles the reply to a full reload of the square list: failure ends loading with a toast, while
 * a result replaces the adapter's items with the deduplicated page and caches it.
 */
package com.yy.iheima.square;

import android.view.View;
import android.widget.Toast;

import com.yy.iheima.outlets.ContactQueryListener;
import com.yy.iheima.square.cache.SquareCacheStore;
import com.yy.mosaic.R;

import java.util.List;

final class SquareListCallback implements ContactQueryListener {
	final SquareActivity activity;

	SquareListCallback(final SquareActivity squareActivity) {
		activity = squareActivity;
	}

	@Override
	public final void onEnd() {
		activity.loading = false;
		activity.hasMore = false;
		activity.emptyView.setVisibility(View.GONE);
		activity.finishRefresh();
		Toast.makeText(activity, R.string.change_conn_failed, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public final void onResult(List pics, int nextOffset) {
		activity.loading = false;
		activity.pageOffset = nextOffset;
		activity.emptyView.setVisibility(View.GONE);
		activity.finishRefresh();
		// Cleared first because this reply starts a fresh list, so ids from the old list cannot
		// strip pictures from the new one.
		activity.deduper.clear();
		activity.deduper.removeDuplicates(pics);
		// A null or empty page leaves the previous cache file in place, since saveCache writes
		// only non-empty lists.
		SquareCacheStore.saveCache(activity, pics);
		if (pics != null && !pics.isEmpty()) {
			activity.hasMore = true;
		} else {
			activity.hasMore = false;
			Toast.makeText(activity, R.string.click_refresh_no_more,
					Toast.LENGTH_SHORT).show();
		}
		activity.adapter.clearItems();
		SquareActivity.addGuideEntry(pics);
		activity.adapter.appendAll(pics);
	}
}
