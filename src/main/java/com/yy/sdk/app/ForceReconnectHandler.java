/*
 * ReadyListener that, once ready, drops and reopens the linkd connection and lets
 * ForceReconnectListener cancel scheduled reconnects when that succeeds.
 */
package com.yy.sdk.app;

import com.yy.iheima.util.Logger;

final class ForceReconnectHandler implements ReadyListener {
    final ClientImpl owner;

    ForceReconnectHandler(ClientImpl owner) {
        this.owner = owner;
    }

    @Override
    public final void onReady() {
        Logger.verbose("yymeet-biz", "onForceReconnectLinkdReq");

        // When linkd is not connected, nothing happens.
        if (owner.linkd.isConnected()) {
            owner.linkd.disconnect();
            owner.linkd.connect(new ForceReconnectListener(this));
        }
    }
}
