/*
 * On click, removes the tip view from its container and clears both references.
 */
package com.yy.iheima.square;

import android.view.View;

final class RemoveViewClickListener implements View.OnClickListener {
    final PicsPlayActivity activity;

    RemoveViewClickListener(PicsPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.tipContainer != null && activity.tipView != null) {
            activity.tipContainer.removeView(activity.tipView);
            // Clearing the references makes a second click do nothing, instead of a second remove.
            activity.tipContainer = null;
            activity.tipView = null;
        }
    }
}
