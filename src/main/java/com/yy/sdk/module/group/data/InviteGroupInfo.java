/*
 * Holds an invitation record and carries it through a Parcel: the group id and name, an sid, a
 * timestamp, two long times, the inviting uid and name, and lists of invited uids and names. The
 * parcel layout puts groupName last, after both lists, even though the field is declared earlier,
 * and the private constructor follows that layout. toString builds a one-line dump that pairs each
 * invited uid with the name at the same index.
 */
package com.yy.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class InviteGroupInfo implements Parcelable {
    // 群ID
    public long gid;
    public int sid;
    public int timestamp;
    public long pretime;
    public long sendtime;
    public String groupName;
    // 邀请者id
    public int invitor;
    // 邀请者的用户名
    public String invitorUserName;
    // 被邀请人id数组
    public List friendUids = new ArrayList<Integer>();
    // 被邀请人userName数组
    public List friendNames = new ArrayList<String>();

    // used by the package's creator
    InviteGroupInfo(Parcel parcel, byte marker) {
        this(parcel);
    }

    // deserialize
    private InviteGroupInfo(Parcel parcel) {
        gid = parcel.readLong();
        sid = parcel.readInt();
        timestamp = parcel.readInt();
        pretime = parcel.readLong();
        sendtime = parcel.readLong();
        invitor = parcel.readInt();
        invitorUserName = parcel.readString();
        friendUids = new ArrayList<Integer>();
        parcel.readList(friendUids, null);
        friendNames = new ArrayList<String>();
        parcel.readList(friendNames, null);
        // groupName must stay last on both sides. writeToParcel writes it after friendNames, so
        // reading it any earlier would misalign every read that follows.
        groupName = parcel.readString();
    }

    public InviteGroupInfo() {

    }

    @Override
    public String toString() {
        String infoString = "gid=" + (gid & 0xFFFFFFFFFFFFFFFFL) + ", sid=" + (sid & 0xFFFFFFFF)
                + ", timestamp=" + (timestamp & 0xFFFFFFFF);

        infoString += ", pretime=" + (pretime & 0xFFFFFFFFFFFFFFFFL) + ", sendtime="
                + (sendtime & 0xFFFFFFFFFFFFFFFFL);
        infoString += ", groupName=" + groupName + ", invitor=" + invitor + ", invitorUserName="
                + invitorUserName;
        // Each pair appends text such as ", friend[0]=[1001, name0]" after the size.
        infoString += ", friendSize=" + friendUids.size();
        // Assumes friendNames has at least as many entries as friendUids; otherwise
        // friendNames.get(i) throws IndexOutOfBoundsException.
        for (int i = 0; i < friendUids.size(); ++i) {
            infoString += ", friend[" + i + "]=[" + (((Integer) friendUids.get(i)).intValue() & 0xFFFFFFFF) + ", "
                    + (String) friendNames.get(i) + "]";
        }
        return infoString;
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
        dest.writeLong(pretime);
        dest.writeLong(sendtime);
        dest.writeInt(invitor);
        dest.writeString(invitorUserName);
        dest.writeList(friendUids);
        dest.writeList(friendNames);
        dest.writeString(groupName);
    }

    public static final Parcelable.Creator CREATOR = new InviteGroupInfoCreator();

}
