/*
 * Closing just finishes the report activity; no result is set here.
 */
package com.yy.iheima.square;

import android.view.View;

/** handler that closes the report screen */
final class ReportCloseListener implements View.OnClickListener {
    final ReportPicActivity activity;

    ReportCloseListener(ReportPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
