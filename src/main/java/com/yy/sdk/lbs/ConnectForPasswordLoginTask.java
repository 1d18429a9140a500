/*
 * Posted by LbsServiceImpl.getPhoneWithResult after it queues a request while disconnected; calls
 * compareSpeed on the shared LbsManager.
 */
package com.yy.sdk.lbs;

final class ConnectForPasswordLoginTask implements Runnable {
    final LbsServiceImpl manager;

    ConnectForPasswordLoginTask(LbsServiceImpl manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        this.manager.linkManager.compareSpeed();
    }
}
