/*
 * Posted by LbsServiceImpl.registerUser after it queues a request while disconnected; calls
 * compareSpeed on the shared LbsManager.
 */
package com.yy.sdk.lbs;

final class ConnectForPinRegisterTask implements Runnable {
    final LbsServiceImpl manager;

    ConnectForPinRegisterTask(LbsServiceImpl manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        this.manager.linkManager.compareSpeed();
    }
}
