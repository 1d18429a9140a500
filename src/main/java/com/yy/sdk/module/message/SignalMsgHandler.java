/*
 * Routes raw signal packets to the PacketListener registered for their uri; there is one listener
 * per uri, and a later registration replaces an earlier one.
 */
package com.yy.sdk.module.message;

import android.util.SparseArray;

import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.protocol.PacketListener;
import com.yy.sdk.util.Logger;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class SignalMsgHandler {
    private SparseArray handlers = new SparseArray();

    public final void registerHandler(int signal, PacketListener handler) {
        this.handlers.put(signal, handler);
    }

    /**
     * Null or empty data is ignored. The listener gets its own flipped copy, read from position 0
     * up to the data length, with hasXor true so it skips the header itself. Packets with no
     * listener are only logged.
     */
    public final void dispatchSignal(byte[] data) {
        if (data != null && data.length != 0) {
            ByteBuffer payload = ByteBuffer.allocate(data.length);
            payload.order(ByteOrder.LITTLE_ENDIAN);
            payload.put(data);
            int uri = PacketCodec.readUri(payload);
            PacketListener h = (PacketListener) this.handlers.get(uri);
            ByteBuffer newBuffer = ByteBuffer.allocate(payload.limit());
            newBuffer.order(ByteOrder.LITTLE_ENDIAN);
            ((Buffer) payload).rewind();
            newBuffer.put(payload);
            ((Buffer) payload).rewind();
            ((Buffer) newBuffer).flip();
            Logger.verbose("SignalMsgHandler", "parseGroupSignalMsg uri=" + (4294967295L & uri));
            if (h != null) {
                h.onPacket(uri, newBuffer, true);
            }
        }
    }
}
