/*
 * Holds one square picture's details: URLs, message, owner, relation, source, official type and
 * exchange count. It is built from a protocol PicInfo or read back from a Parcel. Equality and
 * hashing depend on picId alone. writeToParcel and the Parcel constructor use the same field
 * order, which keeps the two in step.
 */
package com.yy.sdk.module.exchange;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.protocol.pic.PicInfo;

import java.io.Serializable;

public class SquarePicInfo implements Parcelable, Serializable {
    /**
     * Parcelable requires a public static CREATOR field; this one comes from SquarePicInfoCreator.
     */
    public static final Parcelable.Creator CREATOR = new SquarePicInfoCreator();
    /**
     * The declared id replaces the computed one when instances are Java-serialized.
     */
    private static final long serialVersionUID = 3633563892131429200L;
    public int exchangeTimes;
    public int officialType;
    public int owner;
    public String originUrl;
    public String picId;
    public int relation;
    public int source;
    public String thumbnailUrl;
    public String message;

    public SquarePicInfo() {}

    public SquarePicInfo(PicInfo picInfo) {
        // A null PicInfo leaves every field at its default, null or 0.
        if (picInfo != null) {
            this.originUrl = picInfo.oriUrl;
            this.thumbnailUrl = picInfo.thumbnailUrl;
            this.message = picInfo.message;
            this.relation = picInfo.relation;
            this.owner = picInfo.owner;
            this.source = picInfo.source;
            this.officialType = picInfo.officialType;
            this.exchangeTimes = picInfo.exchangeTimes;
            // The numeric id is stored as its decimal string, so 123 becomes "123".
            this.picId = String.valueOf(picInfo.picId);
        }
    }

    @Override
    public String toString() {
        return "SquarePicInfo [picId=" + this.picId + ", originUrl=" + this.originUrl + ", thumbnailUrl=" + this.thumbnailUrl + ", message=" + this.message + ", relation=" + this.relation + ", source=" + this.source + ", officialType=" + this.officialType + ", exchangeTimes=" + this.exchangeTimes + "]";
    }

    @Override
    public int hashCode() {
        // Only picId is hashed, which matches equals. A null picId hashes to 31.
        return 31 + (this.picId == null ? 0 : this.picId.hashCode());
    }

    @Override
    public boolean equals(Object o) {
        boolean z = true;
        if (this != o) {
            if (o == null) {
                z = false;
            } else if (getClass() != o.getClass()) {
                z = false;
            } else {
                SquarePicInfo other = (SquarePicInfo) o;
                if (this.picId == null) {
                    if (other.picId != null) {
                        z = false;
                    }
                } else if (!this.picId.equals(other.picId)) {
                    z = false;
                }
            }
        }
        return z;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order written is picId, the three strings, then the five ints. The Parcel
        // constructor must read in exactly this order.
        out.writeString(this.picId);
        out.writeString(this.originUrl);
        out.writeString(this.thumbnailUrl);
        out.writeString(this.message);
        out.writeInt(this.relation);
        out.writeInt(this.owner);
        out.writeInt(this.source);
        out.writeInt(this.officialType);
        out.writeInt(this.exchangeTimes);
    }

    /**
     * Reads fields in the order writeToParcel writes them. Reordering either side shifts every
     * later field.
     */
    public SquarePicInfo(Parcel in) {
        this.picId = in.readString();
        this.originUrl = in.readString();
        this.thumbnailUrl = in.readString();
        this.message = in.readString();
        this.relation = in.readInt();
        this.owner = in.readInt();
        this.source = in.readInt();
        this.officialType = in.readInt();
        this.exchangeTimes = in.readInt();
    }
}
