/*
 * Posted by LbsServiceImpl.getPhone after it queues a request while disconnected; calls
 * compareSpeed on the shared LbsManager.
 */
package com.yy.sdk.lbs;

final class ConnectForPhoneNoTask implements Runnable {
    final LbsServiceImpl manager;

    ConnectForPhoneNoTask(LbsServiceImpl manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        this.manager.linkManager.compareSpeed();
    }
}
