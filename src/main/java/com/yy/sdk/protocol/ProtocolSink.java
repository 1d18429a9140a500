/*
 * Transport that sends buffers, reports its connection state and registers listeners by an int
 * key. Both default registration methods just delegate to setCallback, so they behave the same.
 */
package com.yy.sdk.protocol;

import java.nio.ByteBuffer;

public interface ProtocolSink {
    boolean isConnected();

    boolean send(ByteBuffer byteBuffer);

    boolean trySend(ByteBuffer byteBuffer, int i);

    void setCallback(int i, PacketListener packetListener);

    default void registerHandler(int uri, PacketListener listener) {
        setCallback(uri, listener);
    }

    default void registerListener(int uri, PacketListener listener) {
        setCallback(uri, listener);
    }
}
