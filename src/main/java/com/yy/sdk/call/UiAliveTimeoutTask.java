package com.yy.sdk.call;

/**
 * Posted 15 s ahead by CallManager; runs when the UI neither started nor pinged in time.
 */
final class UiAliveTimeoutTask implements Runnable {
    final CallManager manager;

    UiAliveTimeoutTask(CallManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        CallManager.onUIAliveTimeout(this.manager);
    }
}
