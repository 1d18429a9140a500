package com.yy.iheima.processing;

import android.view.View;

final class ShowViewsRunnable implements Runnable {
    final ProcessingActivity activity;

    ShowViewsRunnable(ProcessingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The color picker also opens, but only when the image view is in mode 1.
        this.activity.editContainer.setVisibility(View.VISIBLE);
        this.activity.toolbarContainer.setVisibility(View.VISIBLE);
        if (this.activity.imageView.getMode() == 1) {
            this.activity.showColorPicker();
        }
    }
}
