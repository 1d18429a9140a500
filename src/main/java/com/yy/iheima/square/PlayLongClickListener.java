/*
 * A long press on the play view opens the random-range dialog.
 */
package com.yy.iheima.square;

import android.view.View;

/** long-click listener for play view */
final class PlayLongClickListener implements View.OnLongClickListener {
    final PicsPlayActivity activity;

    PlayLongClickListener(PicsPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        activity.showRandomRangeDialog();
        // Returning true marks the long press as consumed, so Android does not also deliver a
        // click for it.
        return true;
    }
}
