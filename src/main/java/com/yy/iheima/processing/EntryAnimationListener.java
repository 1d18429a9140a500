package com.yy.iheima.processing;

import android.view.animation.Animation;

final class EntryAnimationListener implements Animation.AnimationListener {
    final ProcessingActivity activity;

    EntryAnimationListener(ProcessingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // "extra_from" defaults to 0 when absent, which returns to the camera. Values 1 to 3 open
        // the picture that was answered, and any other value shows nothing.
        int intExtra = this.activity.getIntent().getIntExtra("extra_from", 0);
        if (intExtra == 0) {
            ProcessingActivity.openTakePicture(this.activity);
        } else if (intExtra == 1) {
            ProcessingActivity.openPicsPlay(this.activity, intExtra);
        } else if (intExtra == 2) {
            ProcessingActivity.openPicsPlay(this.activity, intExtra);
        } else if (intExtra == 3) {
            ProcessingActivity.openPicsPlay(this.activity, intExtra);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // The sound plays 300 ms after the animation starts, posted on the activity's handler.
        this.activity.handler.postDelayed(new DelayedActionRunnable(this), 300L);
    }
}
