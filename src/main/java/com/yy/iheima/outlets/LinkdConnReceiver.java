/*
 * Broadcast receiver for LinkdClient's connection-change action: on each broadcast it reads the
 * current state once and passes it to every registered connection listener.
 */
package com.yy.iheima.outlets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.sdk.linkd.LinkdConnListener;
import com.yy.sdk.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;

final class LinkdConnReceiver extends BroadcastReceiver
{
    final LinkdClient client;

    LinkdConnReceiver(LinkdClient client2)
    {
        this.client = client2;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        Logger.verbose("yysdk-linkd", "LinkdClient.notifyConnStat");
        // With no listeners, the state query is skipped.
        if (this.client.connListeners.isEmpty()) {
            Logger.verbose("yysdk-linkd", "LinkdClient.notifyConnStat but mConnListeners is empty");
            return;
        }
        // Read once so all listeners get the same value; it is 0 when the service is missing or
        // the query fails.
        int state = LinkdHelper.getConnState();
        // notify a copy so listeners may unregister themselves
        ArrayList listeners = new ArrayList();
        listeners.addAll(this.client.connListeners);
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((LinkdConnListener) it.next()).onConnStateChanged(state);
        }
    }
}
