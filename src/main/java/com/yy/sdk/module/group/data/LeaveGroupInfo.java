/*
 * Carries five scalars through a Parcel: a long group id, an int sid and flag, and two long times.
 * They are written and read back in the same order, with LeaveGroupInfoCreator calling the private
 * constructor.
 */
package com.yy.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

public class LeaveGroupInfo implements Parcelable {
    public long gid;
    public int sid;
    public int flag;
    public long pretime;
    public long sendtime;

    // used by the package's creator
    LeaveGroupInfo(Parcel parcel, byte marker) {
        this(parcel);
    }

    // deserialize
    private LeaveGroupInfo(Parcel parcel) {
        gid = parcel.readLong();
        sid = parcel.readInt();
        flag = parcel.readInt();
        pretime = parcel.readLong();
        sendtime = parcel.readLong();
    }

    public LeaveGroupInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two ints sit between longs, so moving a field on one side only would misread every
        // value after it.
        dest.writeLong(gid);
        dest.writeInt(sid);
        dest.writeInt(flag);
        dest.writeLong(pretime);
        dest.writeLong(sendtime);
    }

    public static final Parcelable.Creator CREATOR = new LeaveGroupInfoCreator();
}
