package com.yy.iheima.square;

/**
 * resetListToTop runs before refreshSquare. This order is part of each refresh.
 */
final class SquareRefreshRunnable implements Runnable {
    final SquareActivity activity;

    SquareRefreshRunnable(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.resetListToTop();
        activity.refreshSquare();
    }
}
