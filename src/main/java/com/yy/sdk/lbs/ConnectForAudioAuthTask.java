/*
 * Posted by LbsServiceImpl.getAudioAuthCode after it queues a request while disconnected; calls
 * compareSpeed on the shared LbsManager.
 */
package com.yy.sdk.lbs;

final class ConnectForAudioAuthTask implements Runnable {
    final LbsServiceImpl manager;

    ConnectForAudioAuthTask(LbsServiceImpl manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        this.manager.linkManager.compareSpeed();
    }
}
