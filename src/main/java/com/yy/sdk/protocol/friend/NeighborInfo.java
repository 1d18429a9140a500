/*
 * Describes a nearby user (uid, name, distance) in two encodings. One is an Android Parcel,
 * through writeToParcel and CREATOR, and the other is the PacketCodec wire format, through size,
 * marshall and unmarshall. Both encodings use the order uid, name, distance, and each reader must
 * follow its writer's order. Identity rests on uid alone: equals and hashCode ignore name and
 * distance, so entries with the same uid collapse in a hash set.
 */
package com.yy.sdk.protocol.friend;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class NeighborInfo implements Parcelable, Marshallable {

    public int distance;

    public String name;

    public int uid;

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new NeighborInfoCreator();

    // Package-level entry point for the creator; the byte argument is unused.
    NeighborInfo(Parcel parcel, byte ignored) {
        this(parcel);
    }

    public NeighborInfo() {
    }

    /**
     * Reads in the order writeToParcel writes, and reordering these reads would misassign the
     * fields.
     */
    private NeighborInfo(Parcel parcel) {
        this.uid = parcel.readInt();
        this.name = parcel.readString();
        this.distance = parcel.readInt();
    }

    public int hashCode() {
        // Depends only on uid, which keeps it consistent with equals; uid 5 gives 36.
        return this.uid + 31;
    }

    public boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        if (this.uid != ((NeighborInfo) obj).uid) {
            z = false;
        }
        return z;
    }

    public final int size() {
        // 8 covers the uid and distance ints, and PacketCodec sizes the name.
        return (PacketCodec.stringSize(this.name)) + 8;
    }

    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        PacketCodec.putString(out, this.name);
        out.putInt(this.distance);
        return out;
    }

    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.uid = in.getInt();
            this.name = PacketCodec.getString(in);
            this.distance = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public String toString() {
        return "[neighbor,uid:" + this.uid + ",name:" + this.name + ",distance:" + this.distance + "]";
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int parcelableFlags) {
        parcel.writeInt(this.uid);
        parcel.writeString(this.name);
        parcel.writeInt(this.distance);
    }

}
