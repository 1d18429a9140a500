package com.yy.iheima.square;

import android.view.View;

/** click listener for play view */
final class PlayClickListener implements View.OnClickListener {
    final PicsPlayActivity activity;

    PlayClickListener(PicsPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A plain tap delegates to exchangeCurrentPic.
        activity.exchangeCurrentPic();
    }
}
