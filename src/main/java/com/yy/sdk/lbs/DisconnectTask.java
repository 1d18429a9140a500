/*
 * Fires when LbsServiceImpl's idle timer, which each request rearms, runs out; it logs and calls
 * disconnect, which also unschedules this task.
 */
package com.yy.sdk.lbs;

import com.yy.sdk.util.Logger;

final class DisconnectTask implements Runnable {
    final LbsServiceImpl manager;

    DisconnectTask(LbsServiceImpl manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        Logger.debug("yysdk-lbs", "mDisconnectTask run()");
        this.manager.disconnect();
    }
}
