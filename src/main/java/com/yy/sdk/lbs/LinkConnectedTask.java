/*
 * Runs on the link's handler after a connect succeeds; unless the link is closed, it returns the
 * port to the candidates and reports the link to the manager.
 */
package com.yy.sdk.lbs;

final class LinkConnectedTask implements Runnable {

    final LbsLink owner;

    LinkConnectedTask(LbsLink owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        if (!owner.closed) {
            owner.ports.addElement(owner.port);
            owner.linkManager.onConnected(owner);
        }
    }
}
