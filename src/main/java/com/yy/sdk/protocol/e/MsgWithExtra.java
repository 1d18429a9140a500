/*
 * Fixed-layout record used as the element type of MsgListResponse: five 4-byte ints (appId, uid,
 * seqId, msgId, msgTs) followed by a byte array that PacketCodec encodes. Encode and decode walk
 * the fields in the same order, and that order is the wire layout.
 */
package com.yy.sdk.protocol.e;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class MsgWithExtra implements Marshallable {
    public int appId;
    public int uid;
    public int seqId;
    public int msgId;
    public int msgTs;
    public byte[] msgData;

    @Override
    public final int size() {
        // The five ints account for the fixed 20 bytes; the array's encoded length, as PacketCodec
        // computes it, is added.
        return (PacketCodec.calcMarshallSize(this.msgData) + 20) + 0;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.uid);
        out.putInt(this.seqId);
        out.putInt(this.msgId);
        out.putInt(this.msgTs);
        PacketCodec.marshall(out, this.msgData);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            try {
                this.appId = in.getInt();
                this.uid = in.getInt();
                this.seqId = in.getInt();
                this.msgId = in.getInt();
                this.msgTs = in.getInt();
                this.msgData = PacketCodec.unMarshallByteArray(in);
            } catch (BufferUnderflowException e) {
                e.printStackTrace();
                // Both the wrapped underflow and InvalidProtocolData end up thrown from
                // unmarshall, which declares neither checked exception, so rethrowUnchecked
                // carries them out.
                throw new InvalidProtocolData(e);
            } catch (InvalidProtocolData e) {
                throw e;
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
