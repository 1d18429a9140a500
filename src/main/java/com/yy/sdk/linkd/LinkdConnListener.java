package com.yy.sdk.linkd;

/**
 * Told the linkd connection state (0 down, 1 connecting, 2 connected) whenever it changes.
 */
public interface LinkdConnListener {
    void onConnStateChanged(int state);
}
