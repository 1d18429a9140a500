package com.yy.sdk.linkd;

/**
 * Told when a LinkdClient's connection is closed, with the reason code.
 */
public interface LinkdConnectionListener {
    void onDisconnected(LinkdClient conn, int reason);
}
