package com.yy.iheima.square;

/**
 * Posts the reload work of access$2500 as a Runnable.
 */
final class SquareReloadRunnable implements Runnable {
    final SquareActivity activity;

    SquareReloadRunnable(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SquareActivity.access$2500(activity);
    }
}
