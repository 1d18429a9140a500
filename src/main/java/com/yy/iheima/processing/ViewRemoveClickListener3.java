package com.yy.iheima.processing;

import android.view.View;

final class ViewRemoveClickListener3 implements View.OnClickListener {
    final ProcessingActivity activity;

    ViewRemoveClickListener3(ProcessingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Skipped when tipView is null; otherwise the tip leaves toolContainer and
        // onTipViewRemoved follows.
        if (this.activity.tipView != null) {
            this.activity.toolContainer.removeView(this.activity.tipView);
            ProcessingActivity.clearTipView(this.activity);
        }
    }
}
