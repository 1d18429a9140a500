/*
 * Posted by LbsServiceImpl.checkPhone after it queues a request while disconnected; calls
 * compareSpeed on the shared LbsManager.
 */
package com.yy.sdk.lbs;

final class ConnectForPinCheckTask implements Runnable {
    final LbsServiceImpl manager;

    ConnectForPinCheckTask(LbsServiceImpl manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        this.manager.linkManager.compareSpeed();
    }
}
