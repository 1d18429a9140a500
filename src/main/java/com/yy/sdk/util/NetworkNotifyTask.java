/*
 * Captures one listener and one connectivity flag so the callback can be posted to a Handler and
 * delivered later.
 */
package com.yy.sdk.util;

final class NetworkNotifyTask implements Runnable 
{
    final NetworkListener listener;
    final boolean hasNetwork;
    NetworkNotifyTask(NetworkListener listener, boolean hasNetwork)
    {
        this.listener = listener;
        this.hasNetwork = hasNetwork;
    }
    
    @Override
    public final void run() 
    {
        listener.onNetworkChanged(hasNetwork);
    }
}
