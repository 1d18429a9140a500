/*
 * Gets true when a comparison leaves an active link, and false otherwise.
 */
package com.yy.sdk.lbs;

public interface LbsStateListener {
    public void onLinkState(boolean success);
}
