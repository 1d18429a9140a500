/*
 * Delivers an HK resolve failure, with the thread's sequence number, to its callback on the
 * handler.
 */
package com.yy.sdk.lbs;

final class HkFailRunnable implements Runnable {
    final HkResolveThread thread;

    HkFailRunnable(HkResolveThread thread) {
        this.thread = thread;
    }

    @Override
    public final void run() {
        this.thread.callback.onFailure(this.thread.seq);
    }
}
