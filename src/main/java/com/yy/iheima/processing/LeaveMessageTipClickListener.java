/*
 * Removes the activity's tip view from the tool container on click and then clears it. If no tip
 * is showing, the click is ignored.
 */
package com.yy.iheima.processing;

import android.view.View;

final class LeaveMessageTipClickListener implements View.OnClickListener {
    final ProcessingActivity activity;

    LeaveMessageTipClickListener(ProcessingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.tipView != null) {
            this.activity.toolContainer.removeView(this.activity.tipView);
            ProcessingActivity.clearTipView(this.activity);
        }
    }
}
