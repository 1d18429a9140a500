/*
 * Posted by LbsServiceImpl.getInvitePin after it queues a request while disconnected; calls
 * compareSpeed on the shared LbsManager.
 */
package com.yy.sdk.lbs;

final class ConnectForInvitationTask implements Runnable {
    final LbsServiceImpl manager;

    ConnectForInvitationTask(LbsServiceImpl manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        this.manager.linkManager.compareSpeed();
    }
}
