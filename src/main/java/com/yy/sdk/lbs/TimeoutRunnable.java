/*
 * Fails the current comparison when the compareSpeed deadline passes first.
 */
package com.yy.sdk.lbs;

final class TimeoutRunnable implements Runnable {
	final LbsManager manager;
    
    TimeoutRunnable(LbsManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        this.manager.onCompareDone(false);
    }
}
