/*
 * Posted by LbsServiceImpl.requestBytes after it queues a request while disconnected; calls
 * compareSpeed on the shared LbsManager.
 */
package com.yy.sdk.lbs;

final class ConnectForPinTask implements Runnable {
    final LbsServiceImpl manager;

    ConnectForPinTask(LbsServiceImpl manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        this.manager.linkManager.compareSpeed();
    }
}
