/*
 * Carries a group id, sid, timestamp, flag and six lists through a Parcel. writeToParcel writes
 * the four scalars, then the lists from uidList to tagList, and the private constructor, called by
 * InviteGroupResInfoCreator, reads them back in that same order.
 */
package com.yy.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * result of invite users
 */
public class InviteGroupResInfo implements Parcelable {
    public long gid;
    public int sid;
    public int timestamp;
    public int flag;
    /**
     * Default empty lists serve the no-argument constructor; the parcel constructor swaps each for
     * a new ArrayList before reading into it.
     */
    public List uidList = new ArrayList<Integer>();
    public List nameList = new ArrayList<String>();

    public List statusList = new ArrayList<Integer>();
    public List flagList = new ArrayList<Integer>();
    public List extraList = new ArrayList<String>();
    public List tagList = new ArrayList<Integer>();

    // used by the package's creator
    InviteGroupResInfo(Parcel parcel, byte marker) {
        this(parcel);
    }

    // deserialize
    private InviteGroupResInfo(Parcel parcel) {
        gid = parcel.readLong();
        sid = parcel.readInt();
        timestamp = parcel.readInt();
        flag = parcel.readInt();
        uidList = new ArrayList<Integer>();
        // readList appends to the given list, which is why each field is reset just before its
        // read. The null loader suffices for boxed integers and strings.
        parcel.readList(uidList, null);
        nameList = new ArrayList<String>();
        parcel.readList(nameList, null);
        statusList = new ArrayList<Integer>();
        parcel.readList(statusList, null);
        flagList = new ArrayList<Integer>();
        parcel.readList(flagList, null);
        extraList = new ArrayList<String>();
        parcel.readList(extraList, null);
        tagList = new ArrayList<Integer>();
        parcel.readList(tagList, null);
    }

    public InviteGroupResInfo() {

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
        dest.writeInt(flag);
        dest.writeList(uidList);
        dest.writeList(nameList);
        dest.writeList(statusList);
        dest.writeList(flagList);
        dest.writeList(extraList);
        dest.writeList(tagList);
    }

    public static final Parcelable.Creator CREATOR = new InviteGroupResInfoCreator();

}
