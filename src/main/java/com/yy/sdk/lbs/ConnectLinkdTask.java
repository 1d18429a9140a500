/*
 * Posted by LbsServiceImpl.requestLinkdIp after it queues a request while disconnected; calls
 * compareSpeed on the shared LbsManager.
 */
package com.yy.sdk.lbs;

final class ConnectLinkdTask implements Runnable {
    final LbsServiceImpl manager;

    ConnectLinkdTask(LbsServiceImpl manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        this.manager.linkManager.compareSpeed();
    }
}
