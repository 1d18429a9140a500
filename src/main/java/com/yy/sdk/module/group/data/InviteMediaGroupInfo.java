/*
 * Moves a group id, sid, flag and two lists, uids and names, through a Parcel in one fixed order.
 * InviteMediaGroupInfoCreator calls the private constructor that reads them back.
 */
package com.yy.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class InviteMediaGroupInfo implements Parcelable {
    public long gid;
    public int sid;
    public int flag;
    public List uidList = new ArrayList<Integer>();
    public List nameList = new ArrayList<String>();
    // 成员的数量
    public int count;

    // used by the package's creator
    InviteMediaGroupInfo(Parcel parcel, byte marker) {
        this(parcel);
    }

    // deserialize
    private InviteMediaGroupInfo(Parcel parcel) {
        gid = parcel.readLong();
        sid = parcel.readInt();
        flag = parcel.readInt();
        uidList = new ArrayList<Integer>();
        parcel.readList(uidList, null);
        nameList = new ArrayList<String>();
        parcel.readList(nameList, null);
    }

    public InviteMediaGroupInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The layout is long, int, int, list, list. The constructor must read the same sequence,
        // or every later value shifts.
        dest.writeLong(gid);
        dest.writeInt(sid);
        dest.writeInt(flag);
        dest.writeList(uidList);
        dest.writeList(nameList);
    }

    public static final Parcelable.Creator CREATOR = new InviteMediaGroupInfoCreator();

}
