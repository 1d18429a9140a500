/*
 * Runs after a link closes. If the manager is connected, the error is reported at once; otherwise
 * the next port is tried, and an error is reported only when none can start.
 */
package com.yy.sdk.lbs;

final class LinkFailedTask implements Runnable {

    final LbsLink owner;

    LinkFailedTask(LbsLink link) {
        owner = link;
    }

    @Override
    public void run() {
        if (owner.linkManager.isConnected()) {
            owner.linkManager.onLinkError(owner);
        } else if (!owner.connectNextPort() || owner.closed) {
            owner.linkManager.onLinkError(owner);
        }
    }
}
