package com.yy.sdk.lbs;

/**
 * Posted when a phone check is queued. Starts the link speed comparison.
 */
final class ConnectForDetectedPhoneTask implements Runnable {
    final LbsManager2 manager;

    ConnectForDetectedPhoneTask(LbsManager2 manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        this.manager.linkManager.compareSpeed();
    }
}
