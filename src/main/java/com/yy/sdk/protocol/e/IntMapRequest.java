/*
 * Wraps a map from integer keys to MsgListResponse values and leaves the whole encoding to
 * PacketCodec, so size, marshall and unmarshall each handle only the map. Each value is itself a
 * count plus a list of MsgWithExtra, so decoding descends through those classes.
 */
package com.yy.sdk.protocol.e;

import android.annotation.SuppressLint;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.ByteBuffer;
import java.util.HashMap;

public final class IntMapRequest implements Marshallable {
    @SuppressLint({"UseSparseArrays"})
    public HashMap<Integer, MsgListResponse> msgListMap = new HashMap<>();

    @Override
    public final int size() {
        return PacketCodec.calcMarshallSize(this.msgListMap);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        return PacketCodec.marshall(out, this.msgListMap, MsgListResponse.class);
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            try {
                PacketCodec.unMarshallMap(in, this.msgListMap, Integer.class, MsgListResponse.class);
            } catch (InvalidProtocolData e) {
                throw e;
            }
        } catch (Throwable t) {
            // InvalidProtocolData leaves through rethrowUnchecked because unmarshall does not
            // declare it; the same exception object is thrown unchanged.
            throw rethrowUnchecked(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
