/*
 * Implements ProtocolSink on top of the linkd service: sends turn the ByteBuffer into a byte array
 * and go through LinkdHelper, and push callbacks are grouped per sequence id into PushDispatcher
 * objects registered with the service. Connection changes arrive as broadcasts to a
 * LinkdConnReceiver, which notifies the listeners in connListeners. register must run before
 * unregister, since it stores the Context that unregister uses.
 */
package com.yy.iheima.outlets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.RemoteException;

import com.yy.sdk.linkd.ILinkd;
import com.yy.sdk.linkd.LinkdConnListener;
import com.yy.sdk.protocol.PacketListener;
import com.yy.sdk.protocol.ProtocolSink;
import com.yy.sdk.util.Md5Util;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.HashSet;

public final class LinkdClient
implements ProtocolSink
{
    private Context context;
    /**
     * Package-visible so LinkdConnReceiver can read it; add and remove lock on the set itself.
     */
    HashSet<LinkdConnListener> connListeners = new HashSet<>();
    private BroadcastReceiver connReceiver;
    private HashMap<Integer, PushDispatcher> pushDispatchers = new HashMap<>();
    private HashMap sessionMap = new HashMap();

    public LinkdClient() {
        this.connReceiver = new LinkdConnReceiver(this);
    }

    public final void addConnListener(LinkdConnListener listener) {
        synchronized (connListeners) {
            connListeners.add(listener);
            return;
        }
    }

    @Override
    public final boolean isConnected() {
        // True only for state 2; a missing service or a failed query gives 0 from LinkdHelper, so
        // the client then reads as disconnected.
        return LinkdHelper.getConnState() == 2;
    }

    public final void register(Context context) {
        this.context = context;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.yy.mosaic.action.LINKD_CONN_CHANGE");
        try {
            // A failed registration is swallowed, and the client then gets no connection
            // broadcasts.
            this.context.registerReceiver(this.connReceiver, intentFilter);
        } catch (Exception registerFailed) {
        }
    }

    @Override
    public final boolean send(ByteBuffer data) {
        byte[] buffer = Md5Util.toByteArray(data);
        return LinkdHelper.sendData(buffer);
    }

    @Override
    public final void setCallback(int seqId, PacketListener pl) {
        // One dispatcher per seqId collects every listener for that id, and it is handed to the
        // service on each call; without a service the listener is stored but not registered.
        PushDispatcher pd = this.pushDispatchers.get(seqId);
        if (pd == null) {
            pd = new PushDispatcher(this);
            this.pushDispatchers.put(seqId, pd);
        }
        pd.addListener(pl);
        ILinkd linkd = ServiceGateway.getLinkdService();
        if (linkd != null) {
            try {
                linkd.registerPushCallback(seqId, pd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean trySend(ByteBuffer data, int timeout) {
        return LinkdHelper.sendDataWithFlags(Md5Util.toByteArray(data), timeout);
    }

    public final void unregister() {
        try {
            this.context.unregisterReceiver(this.connReceiver);
        } catch (Exception unregisterFailed) {
        }
    }

    public final void removeConnListener(LinkdConnListener listener) {
        synchronized (connListeners) {
            connListeners.remove(listener);
        }
    }
}
