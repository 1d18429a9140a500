package com.yy.iheima.processing;

import android.view.View;

final class DoodleTipClickListener implements View.OnClickListener {
    final ProcessingActivity activity;

    DoodleTipClickListener(ProcessingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Skipped when tipView is null; otherwise the tip leaves toolContainer and
        // clearTipView follows.
        if (this.activity.tipView != null) {
            this.activity.toolContainer.removeView(this.activity.tipView);
            ProcessingActivity.clearTipView(this.activity);
        }
    }
}
