/*
 * Holds a group id, sid, flag, a list of uids, a list of names and an extra string, and sends them
 * through a Parcel in one fixed order that the private constructor reads back. toString prints gid
 * and flag, then each uid paired with the name at the same index.
 */
package com.yy.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GroupMemberStateInfo implements Parcelable {
    /** group id */
    public long gid;
    public int sid;
    public int flag;
    /**
     * uid
     */
    public List uids = new ArrayList<Integer>();
    /**
     * name
     */
    public List names = new ArrayList<String>();
    /**
     * extra
     */
    public String extra = "";

    // used by the package's creator
    GroupMemberStateInfo(Parcel parcel, byte marker) {
        this(parcel);
    }

    // deserialize
    private GroupMemberStateInfo(Parcel parcel) {
        gid = parcel.readLong();
        sid = parcel.readInt();
        flag = parcel.readInt();

        uids = new ArrayList<Integer>();
        parcel.readList(uids, null);
        names = new ArrayList<String>();
        parcel.readList(names, null);
        // extra is read last because writeToParcel writes it last. If extra was set to null before
        // writing, it comes back as null rather than the empty default.
        extra = parcel.readString();
    }

    public GroupMemberStateInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(gid);
        dest.writeInt(sid);
        dest.writeInt(flag);
        dest.writeList(uids);
        dest.writeList(names);
        dest.writeString(extra);
    }

    public static final Parcelable.Creator CREATOR = new GroupMemberStateInfoCreator();

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        String gidStr = String.format(Locale.US, "gid(%d) ", gid);
        sb.append(gidStr);
        String flagStr = String.format(Locale.US, "flag(%d)", flag);
        sb.append(flagStr);
        for (int i = 0; i < uids.size(); ++i) {
            // The mask gives the unsigned 32-bit value, so a stored uid of -1 prints as
            // 4294967295.
            long id = ((Integer) uids.get(i)).intValue() & 0xFFFFFFFFL;
            // names must hold at least as many entries as uids, or names.get(i) throws
            // IndexOutOfBoundsException.
            String str = String.format(Locale.US, "(%d : %s)", id, names.get(i));
            sb.append(str);
        }
        return sb.toString();
    }
}
