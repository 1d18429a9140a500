/*
 * Carries one kick event across a Parcel: the group ids, who was kicked and by whom, and two
 * times. The private constructor reads in exactly the order writeToParcel writes; swapping
 * kickedUid and kickerUid on only one side would silently exchange the two users, since both are
 * ints.
 */
package com.yy.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable kick notice, sent as gid, sid, kickedUid, kickerUid, pretime, sendtime.
 */
public class NotifyKickedInfo implements Parcelable {
    public long gid;
    public int sid;
    public int kickedUid;
    public int kickerUid;
    public long pretime;
    public long sendtime;

    // used by the package's creator
    NotifyKickedInfo(Parcel parcel, byte marker) {
        this(parcel);
    }

    // deserialize
    private NotifyKickedInfo(Parcel parcel) {
        gid = parcel.readLong();
        sid = parcel.readInt();
        kickedUid = parcel.readInt();
        kickerUid = parcel.readInt();
        pretime = parcel.readLong();
        sendtime = parcel.readLong();
    }

    public NotifyKickedInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(gid);
        dest.writeInt(sid);
        dest.writeInt(kickedUid);
        dest.writeInt(kickerUid);
        dest.writeLong(pretime);
        dest.writeLong(sendtime);
    }

    /**
     * Parcelable needs this public static CREATOR field to rebuild instances.
     */
    public static final Parcelable.Creator CREATOR = new NotifyKickedInfoCreator();
}
