/*
 * Dismisses the activity's current tip on click by removing the tip view from the tool container
 * and then clearing it. A click with no tip showing does nothing.
 */
package com.yy.iheima.processing;

import android.view.View;

final class DrawMosaicTipClickListener implements View.OnClickListener {
    final ProcessingActivity activity;

    DrawMosaicTipClickListener(ProcessingActivity activity) {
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
