/*
 * Delivers one received packet on the client's handler: to the listener registered for its uri, or
 * to the client's manager when there is none.
 */
package com.yy.sdk.linkd;

import com.yy.sdk.protocol.PacketListener;

import java.nio.ByteBuffer;

final class DispatchTask implements Runnable {
    final ByteBuffer data;
    final LinkdClient client;
    final PacketListener listener;
    final int uri;

    DispatchTask(LinkdClient client2, PacketListener listener2, int uri2, ByteBuffer data2) {
        this.client = client2;
        this.listener = listener2;
        this.uri = uri2;
        this.data = data2;
    }

    @Override
    public final void run() {
        if (this.listener != null) {
            // Passing true tells the receiver that the packet still starts with its header.
            this.listener.onPacket(this.uri, this.data, true);
        } else {
            this.client.mConfig.onPacket(this.uri, this.data, true);
        }
    }
}
