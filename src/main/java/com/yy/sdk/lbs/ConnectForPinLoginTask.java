/*
 * Posted by LbsServiceImpl.loginWithPin after it queues a request while disconnected; calls
 * compareSpeed on the shared LbsManager.
 */
package com.yy.sdk.lbs;

final class ConnectForPinLoginTask implements Runnable {
    final LbsServiceImpl manager;

    ConnectForPinLoginTask(LbsServiceImpl manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        this.manager.linkManager.compareSpeed();
    }
}
