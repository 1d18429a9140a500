/*
 * Callback for connectivity changes, told whether a network is now available.
 */
package com.yy.sdk.util;

public interface NetworkListener 
{
    public void onNetworkChanged(boolean hasNetwork);
}
