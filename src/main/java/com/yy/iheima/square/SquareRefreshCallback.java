/*
 * Handles the reply to a paging request for the square list: failure stops loading with a toast,
 * an empty page marks the end of the list, and a non-empty page is deduplicated against ids
 * already shown and appended to the adapter.
 */
package com.yy.iheima.square;

import android.widget.Toast;

import com.yy.iheima.outlets.ContactQueryListener;
import com.yy.mosaic.R;

import java.util.List;

final class SquareRefreshCallback implements ContactQueryListener {
	final SquareActivity activity;

	SquareRefreshCallback(final SquareActivity squareActivity) {
		activity = squareActivity;
	}

	@Override
	public final void onEnd() {
		activity.loading = false;
		activity.hasMore = false;
		activity.finishRefresh();
		Toast.makeText(activity, R.string.change_conn_failed, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	@SuppressWarnings("rawtypes")
	public final void onResult(List pics, int nextOffset) {
		activity.loading = false;
		activity.pageOffset = nextOffset;
		activity.finishRefresh();
		// pics must not be null here, since isEmpty is called on it directly.
		if (pics.isEmpty()) {
			activity.hasMore = false;
			Toast.makeText(activity, R.string.click_refresh_no_more,
					Toast.LENGTH_SHORT).show();
		} else {
			activity.hasMore = true;
			activity.deduper.removeDuplicates(pics);
			activity.adapter.appendAll(pics);
		}
	}
}
