/*
 * Receives pushes for one sequence id and hands each to a PushDispatchRunnable on the
 * HandlerThreads service handler, so the packet listeners run on that handler's thread rather than
 * inside onPush.
 */
package com.yy.iheima.outlets;

import com.yy.sdk.linkd.PushListenerStub;
import com.yy.sdk.protocol.PacketListener;
import com.yy.sdk.util.HandlerThreads;

import java.util.HashSet;

final class PushDispatcher extends PushListenerStub
{
    final LinkdClient client;
    HashSet<PacketListener> listeners = new HashSet<>();

    PushDispatcher(LinkdClient client)
    {
        this.client = client;
    }

    @Override
    public final void onPush(int seqId, byte[] data, boolean catcheable)
    {
        HandlerThreads.getServiceHandler().post(new PushDispatchRunnable(this, data, seqId, catcheable));
    }

    public final void addListener(PacketListener l)
    {
        // Since this is a HashSet, adding the same listener twice keeps one entry.
        this.listeners.add(l);
    }
}
