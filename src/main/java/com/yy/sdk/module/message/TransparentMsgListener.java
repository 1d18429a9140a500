/*
 * Passes packets from the linkd sender, after skipping their header, to TransparentTransmitter's
 * handler; only uri 2340, the one the transmitter registers for, is forwarded.
 */
package com.yy.sdk.module.message;

import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.protocol.PacketListener;

import java.nio.ByteBuffer;

final class TransparentMsgListener implements PacketListener {
    final TransparentTransmitter owner;

    TransparentMsgListener(TransparentTransmitter transparentTransmitter) {
        this.owner = transparentTransmitter;
    }

    @Override // com.yy.sdk.protocol.PacketListener
    public final void onPacket(int appId, ByteBuffer payload, boolean hasSeq) {
        PacketCodec.skipHeader(payload);
        if (appId == 2340) {
            TransparentTransmitter.handleForwardToPeer(this.owner, payload);
        }
    }
}
