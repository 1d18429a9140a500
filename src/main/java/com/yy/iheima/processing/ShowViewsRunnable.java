package com.yy.iheima.processing;

final class ShowViewsRunnable implements Runnable {
    final ProcessingActivity activity;

    ShowViewsRunnable(ProcessingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // 0 is View.VISIBLE. The color picker also opens, but only when the image view is in mode
        // 1.
        this.activity.editContainer.setVisibility(0);
        this.activity.toolbarContainer.setVisibility(0);
        if (this.activity.imageView.getMode() == 1) {
            this.activity.showColorPicker();
        }
    }
}
