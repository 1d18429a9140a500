/*
 * Posted by LbsServiceImpl.checkVersion after it queues a request while disconnected; calls
 * compareSpeed on the shared LbsManager.
 */
package com.yy.sdk.lbs;

final class ConnectForVersionTask implements Runnable {
    final LbsServiceImpl manager;

    ConnectForVersionTask(LbsServiceImpl manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        this.manager.linkManager.compareSpeed();
    }
}
