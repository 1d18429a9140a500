/*
 * Callback type registered through ProtocolSink.setCallback; it receives an int, a ByteBuffer and
 * a boolean.
 */
package com.yy.sdk.protocol;

import java.nio.ByteBuffer;

public interface PacketListener {
    void onPacket(int i, ByteBuffer byteBuffer, boolean z);
}
