/*
 * Posted by LbsServiceImpl.cancelCheckPhone after it queues a request while disconnected; calls
 * compareSpeed on the shared LbsManager.
 */
package com.yy.sdk.lbs;

final class ConnectForDetectedPhoneTask implements Runnable {
    final LbsServiceImpl manager;

    ConnectForDetectedPhoneTask(LbsServiceImpl manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        this.manager.linkManager.compareSpeed();
    }
}
