/*
 * Holds a version number and a string-to-string map, and carries them two ways: as an Android
 * Parcelable through the creator class, and as a protocol record through PacketCodec. Both forms
 * put the version first and then the entries. The parcel writes its own count and key/value pairs,
 * while the wire form leaves the map layout to PacketCodec. toString renders the same data as
 * text.
 */
package com.yy.sdk.protocol.userinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AppUserInfoMap implements Parcelable, Marshallable {
    /**
     * Android looks up this static field by name when rebuilding the object from a Parcel.
     */
    public static final Creator CREATOR = new AppUserInfoMapCreator();
    /**
     * Raw HashMap: writeToParcel and toString cast each key and value to String, so a non-String
     * entry fails there with ClassCastException.
     */
    public HashMap infos = new HashMap();
    public int version;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This order of version, count, then key and value per entry must match the Parcel
        // constructor exactly.
        out.writeInt(this.version);
        out.writeInt(this.infos.size());
        for (Map.Entry info : (Set<Map.Entry>) this.infos.entrySet()) {
            out.writeString((String) info.getKey());
            out.writeString((String) info.getValue());
        }
    }

    @Override
    public final int size() {
        // The map's encoded size plus 4 for the version int.
        return PacketCodec.calcMarshallSize(this.infos) + 4;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.version);
        PacketCodec.marshall(bb, this.infos, String.class);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            this.version = bb.getInt();
            // Keys and values are decoded as String.
            PacketCodec.unMarshall(bb, this.infos, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[version:" + this.version + ",infos:[");
        for (Map.Entry e : (Set<Map.Entry>) this.infos.entrySet()) {
            // Every entry is followed by ", ", so version 1 with one entry a=b renders as
            // "[version:1,infos:[a:b, ]]".
            sb.append((String) e.getKey()).append(":").append((String) e.getValue()).append(", ");
        }
        sb.append("]]");
        return sb.toString();
    }

    public AppUserInfoMap() {
    }

    public AppUserInfoMap(Parcel in) {
        this.version = in.readInt();
        int count = in.readInt();
        // Reads count key/value pairs; a count of 0 or less leaves infos empty.
        for (int i = 0; i < count; i++) {
            this.infos.put(in.readString(), in.readString());
        }
    }
}
