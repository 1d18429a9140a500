/*
 * Posted by LbsServiceImpl.registerUserSimple after it queues a request while disconnected; calls
 * compareSpeed on the shared LbsManager.
 */
package com.yy.sdk.lbs;

final class ConnectForRegisterTask implements Runnable {
    final LbsServiceImpl manager;

    ConnectForRegisterTask(LbsServiceImpl manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        this.manager.linkManager.compareSpeed();
    }
}
