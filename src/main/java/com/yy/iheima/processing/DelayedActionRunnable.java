/*
 * Plays the sent-image sound when run, using the application context of the activity that the
 * given animation listener holds.
 */
package com.yy.iheima.processing;

import com.yy.iheima.util.SoundPlayer;

final class DelayedActionRunnable implements Runnable {
    final EntryAnimationListener listener;

    DelayedActionRunnable(EntryAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        SoundPlayer.playSound(this.listener.activity.getApplicationContext(), SoundPlayer.sentImgKey);
    }
}
