/*
 * Runnable that logs a marker line and flushes the shared TrafficStats instance.
 */
package com.yy.sdk.app;

import com.yy.iheima.util.Logger;
import com.yy.sdk.util.TrafficStats;

final class TrafficDumpTask implements Runnable {

    final ClientImpl owner;

    TrafficDumpTask(ClientImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Logger.info("yymeet-app", "### dump net traffic after linkd connected.");
        TrafficStats.getInstance().flush();
    }
}
