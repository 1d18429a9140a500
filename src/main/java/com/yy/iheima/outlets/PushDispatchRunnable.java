package com.yy.iheima.outlets;

import com.yy.sdk.protocol.PacketListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashSet;
import java.util.Iterator;

final class PushDispatchRunnable
implements Runnable
{
    final PushDispatcher dispatcher;
    final byte[] data;
    final int seq;
    final boolean withCache;

    PushDispatchRunnable(PushDispatcher dispatcher, byte[] data, int seq, boolean withCache)
    {
        this.dispatcher = dispatcher;
        this.data = data;
        this.seq = seq;
        this.withCache = withCache;
    }

    @Override
    public final void run()
    {
        ByteBuffer buff = ByteBuffer.wrap(this.data);
        // Push payloads are read as little-endian.
        buff.order(ByteOrder.LITTLE_ENDIAN);
        // Iterates a copy so listeners added during dispatch do not break the loop. All listeners
        // get their own view of one buffer, so a listener that reads does not move the position seen by the next.
        Iterator it = ((HashSet)this.dispatcher.listeners.clone()).iterator();
        while (it.hasNext()) {
            ((PacketListener)it.next()).onPacket(this.seq, buff.duplicate().order(ByteOrder.LITTLE_ENDIAN), this.withCache);
        }
    }
}
