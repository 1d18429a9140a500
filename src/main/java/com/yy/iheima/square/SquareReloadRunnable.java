package com.yy.iheima.square;

/**
 * Posts the version check of checkClientVersion as a Runnable.
 */
final class SquareReloadRunnable implements Runnable {
    final SquareActivity activity;

    SquareReloadRunnable(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.checkClientVersion();
    }
}
