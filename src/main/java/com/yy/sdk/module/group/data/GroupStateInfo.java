/*
 * Carries a group's id, sid and status across a Parcel. writeToParcel and the private constructor
 * must keep the same field order: one long, then two ints.
 */
package com.yy.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable group chat status, sent as gid, sid, status.
 */
public class GroupStateInfo implements Parcelable {
    public long gid;
    public int sid;
    public int status;

    // used by the package's creator
    GroupStateInfo(Parcel parcel, byte marker) {
        this(parcel);
    }

    // deserialize
    private GroupStateInfo(Parcel parcel) {
        gid = parcel.readLong();
        sid = parcel.readInt();
        status = parcel.readInt();
    }

    public GroupStateInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(gid);
        dest.writeInt(sid);
        dest.writeInt(status);
    }

    /**
     * Parcelable needs this public static CREATOR field to rebuild instances.
     */
    public static final Parcelable.Creator CREATOR = new GroupStateInfoCreator();
}
