package com.yy.sdk.call;

import com.yy.sdk.protocol.PacketListener;

import java.nio.ByteBuffer;

/**
 * Receives the call uris from linkd and hands each packet to CallManager.onMessage.
 */
final class CallMessageHandler implements PacketListener {
    final CallManager manager;

    CallMessageHandler(CallManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onPacket(int uri, ByteBuffer data, boolean compressed) {
        this.manager.onMessage(uri, data);
    }
}
