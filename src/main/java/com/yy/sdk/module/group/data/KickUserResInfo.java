package com.yy.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable result of a kick request, sent as gid, sid, status.
 */
public class KickUserResInfo implements Parcelable {
    public long gid;
    public int sid;
    public int status;

    // used by the package's creator
    KickUserResInfo(Parcel parcel, byte marker) {
        this(parcel);
    }

    // deserialize
    private KickUserResInfo(Parcel parcel) {
        gid = parcel.readLong();
        sid = parcel.readInt();
        status = parcel.readInt();
    }

    public KickUserResInfo() {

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

    public static final Parcelable.Creator CREATOR = new KickUserResInfoCreator();
}
