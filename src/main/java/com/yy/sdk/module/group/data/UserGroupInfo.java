/*
 * Carries one group of the user's list, with its name and member uids, across a Parcel, written
 * and read in the same field order.
 */
package com.yy.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable entry of the user's group list, sent as gid, sid, timestamp, groupAttr, groupName,
 * then the member uids.
 */
public class UserGroupInfo implements Parcelable {
    public long gid;
    public int sid;
    public int timestamp;
    public int groupAttr;
    public String groupName;
    /**
     * Starts empty, so the reading constructor's readList has a list to add to.
     */
    public List uids = new ArrayList<Integer>();

    // used by the package's creator
    UserGroupInfo(Parcel parcel, byte marker) {
        this(parcel);
    }

    // deserialize
    private UserGroupInfo(Parcel parcel) {
        gid = parcel.readLong();
        sid = parcel.readInt();
        timestamp = parcel.readInt();
        groupAttr = parcel.readInt();
        groupName = parcel.readString();
        // A null class loader makes readList use the default loader, which is enough for the
        // Integer uids that writeList stores.
        parcel.readList(uids, null);
    }

    public UserGroupInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(gid);
        dest.writeInt(sid);
        dest.writeInt(timestamp);
        dest.writeInt(groupAttr);
        dest.writeString(groupName);
        dest.writeList(uids);
    }

    /**
     * Parcelable needs this public static CREATOR field to rebuild instances.
     */
    public static final Parcelable.Creator CREATOR = new UserGroupInfoCreator();
}
