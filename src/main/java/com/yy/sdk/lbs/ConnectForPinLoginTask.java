package com.yy.sdk.lbs;

/**
 * Posted when a pin login is queued. Starts the link speed comparison.
 */
final class ConnectForPinLoginTask implements Runnable {
    final LbsManager2 manager;

    ConnectForPinLoginTask(LbsManager2 manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        this.manager.linkManager.compareSpeed();
    }
}
