package com.yy.sdk.lbs;

/**
 * Posted when a request is queued. Starts the link manager's speed comparison.
 */
final class ConnectLinkdTask implements Runnable {
    final LbsManager2 manager;

    ConnectLinkdTask(LbsManager2 manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        this.manager.linkManager.compareSpeed();
    }
}
