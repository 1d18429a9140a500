package com.yy.sdk.lbs;

/**
 * Posted when a registration is queued. Starts the link speed comparison.
 */
final class ConnectForRegisterTask implements Runnable {
    final LbsManager2 manager;

    ConnectForRegisterTask(LbsManager2 manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        this.manager.linkManager.compareSpeed();
    }
}
