/*
 * marshall writes uid then status, and unmarshall reads them back in that order. The byte order is
 * whatever the caller set on the buffer.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Same 5-byte layout as IntByteBody, uid then status, but also writable; a short buffer becomes
 * InvalidProtocolData.
 */
public class ContactRelation implements Marshallable {
    public byte status;

    public int uid;

    public final int size() {
        return 5;
    }

    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        // put writes one byte, so status keeps its full signed range of -128 to 127.
        out.put(this.status);
        return out;
    }

    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.uid = in.getInt();
            this.status = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
