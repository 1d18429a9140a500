/*
 * Request record: three ints, a list of official-account ids as strings, then a short language
 * value. marshall writes them and unmarshall reads them in that order.
 */
package com.yy.sdk.protocol.official;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Asks (522781) for the user info of official accounts, in the given language; answered by 518941.
 */
public final class PCS_AppGetUserInfoByUidsReq implements Marshallable {
    public int uid;
    public int appId;
    public int seqId;
    public ArrayList<String> officialUids = new ArrayList<>();
    public short language;

    @Override
    public final int size() {
        // The 14 fixed bytes are three ints (12) and the language short (2). The string list adds
        // its encoded size.
        return 14 + PacketCodec.calcMarshallSize(this.officialUids);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        out.putInt(this.appId);
        out.putInt(this.seqId);
        PacketCodec.marshall(out, this.officialUids, String.class);
        out.putShort(this.language);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        try {
            this.uid = in.getInt();
            this.appId = in.getInt();
            this.seqId = in.getInt();
            PacketCodec.unMarshall(in, this.officialUids, String.class);
            // language follows the variable-length list, so it can be read only after every string
            // has been decoded. A buffer that ends right after the list underflows here.
            this.language = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
