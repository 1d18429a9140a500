/*
 * Holds a group id, sid, flag, count, code, group name and six lists, and moves them through a
 * Parcel. writeToParcel emits the five ints and longs, then the name, then the lists from uidList
 * to tagList. The private constructor, reached through CreateGroupResInfoCreator, reads them back
 * in exactly that sequence.
 */
package com.yy.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupResInfo implements Parcelable {

    public long gid;
    public int sid;
    public int flag;
    public int count;
    public int code; // error code
    public String groupName;
    /**
     * These empty lists only serve objects made with the no-argument constructor; the parcel
     * constructor replaces each one with a fresh list before filling it.
     */
    public List uidList = new ArrayList<Integer>();
    public List nameList = new ArrayList<String>();

    public List statusList = new ArrayList<Integer>();
    public List flagList = new ArrayList<Integer>();
    public List extraList = new ArrayList<String>();
    public List tagList = new ArrayList<Integer>();

    // used by the package's creator
    CreateGroupResInfo(Parcel parcel, byte marker) {
        this(parcel);
    }

    // deserialize
    private CreateGroupResInfo(Parcel parcel) {
        gid = parcel.readLong();
        sid = parcel.readInt();
        flag = parcel.readInt();
        count = parcel.readInt();
        code = parcel.readInt();
        groupName = parcel.readString();
        // readList appends to the list it is given, so each field gets a new ArrayList first. A
        // null class loader is enough for Integer and String elements, which the platform resolves
        // itself.
        uidList = new ArrayList<Integer>();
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

    public CreateGroupResInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the private constructor field for field.
        // Swapping any two, such as flag and count, would shift every value read after them.
        dest.writeLong(gid);
        dest.writeInt(sid);
        dest.writeInt(flag);
        dest.writeInt(count);
        dest.writeInt(code);
        dest.writeString(groupName);
        dest.writeList(uidList);
        dest.writeList(nameList);
        dest.writeList(statusList);
        dest.writeList(flagList);
        dest.writeList(extraList);
        dest.writeList(tagList);
    }

    public static final Parcelable.Creator CREATOR = new CreateGroupResInfoCreator();

}
