/*
 * Carries a group id, an sid and an int array across a Parcel; BindGroupResInfoCreator rebuilds it
 * through the private constructor, which reads the three values in the same order that
 * writeToParcel writes them.
 */
package com.yy.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BindGroupResInfo implements Parcelable {
    /** group id */
    public long gid;
    public int sid;
    public int[] ids;

    // used by the package's creator
    BindGroupResInfo(Parcel parcel, byte marker) {
        this(parcel);
    }

    // deserialize
    private BindGroupResInfo(Parcel parcel) {
        gid = parcel.readLong();
        sid = parcel.readInt();
        // If ids was written as null, Parcel stores a negative length and createIntArray returns
        // null here, not an empty array.
        ids = parcel.createIntArray();
    }

    public BindGroupResInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(gid);
        dest.writeInt(sid);
        dest.writeIntArray(ids);
    }

    public static final Parcelable.Creator CREATOR = new BindGroupResInfoCreator();

}
