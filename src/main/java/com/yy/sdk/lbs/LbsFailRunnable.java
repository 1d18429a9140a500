/*
 * Delivers a main LBS resolve failure, with the thread's sequence number, to its callback on the
 * handler.
 */
package com.yy.sdk.lbs;

final class LbsFailRunnable implements Runnable {
    final LbsResolveThread thread;

    LbsFailRunnable(LbsResolveThread thread) {
        this.thread = thread;
    }

    @Override
    public final void run() {
        this.thread.callback.onFailure(this.thread.seq);
    }
}
