package com.yy.iheima.square;

/**
 * access$900 runs before refreshSquare. This order is part of each refresh.
 */
final class SquareRefreshRunnable implements Runnable {
    final SquareActivity activity;

    SquareRefreshRunnable(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SquareActivity.access$900(activity);
        activity.refreshSquare();
    }
}
