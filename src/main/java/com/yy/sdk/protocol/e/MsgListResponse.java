/*
 * Encodes and decodes a list of MsgWithExtra preceded by a 4-byte int; size is those 4 bytes plus
 * the list's encoded length from PacketCodec.
 */
package com.yy.sdk.protocol.e;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

public class MsgListResponse implements Marshallable {
    public int count;
    public Vector<MsgWithExtra> msgList = new Vector<>();

    @Override
    public final int size() {
        return PacketCodec.calcMarshallSize(this.msgList) + 4;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        // On encode the leading int comes from msgList.size(), so the count field is ignored when
        // sending.
        out.putInt(this.msgList.size());
        PacketCodec.marshall(out, this.msgList, MsgWithExtra.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            try {
                // On decode count is stored but never passed on, so how many entries are read is
                // left to PacketCodec, and count may differ from msgList.size().
                this.count = in.getInt();
                PacketCodec.unMarshallList(in, this.msgList, MsgWithExtra.class);
            } catch (BufferUnderflowException e) {
                // Underflow becomes InvalidProtocolData, which then leaves undeclared via
                // rethrowUnchecked.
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
