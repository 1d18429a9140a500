/*
 * Delivers a WT resolve failure, with the thread's sequence number, to its callback on the
 * handler.
 */
package com.yy.sdk.lbs;

final class WtFailRunnable implements Runnable {
    final WtResolveThread thread;

    WtFailRunnable(WtResolveThread thread) {
        this.thread = thread;
    }

    @Override
    public final void run() {
        this.thread.callback.onFailure(this.thread.seq);
    }
}
