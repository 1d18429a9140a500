/*
 * Parcelable group-chat state: identity and name, group hash, sid, status and timestamp,
 * last-activity data, three sequence counters and four boolean settings. writeToParcel and the
 * Parcel constructor move every field in the same fixed order, starting with rowId. The
 * five-argument constructor fills the identity fields and a default settings pattern, and leaves
 * rowId, status, last-activity and sequence fields at zero.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

public class YYChat implements Parcelable {
    public static final Creator CREATOR = new ChatCreator();
    /**
     * Fixed at four entries. readBooleanArray fills this existing array and throws if the parcel
     * holds an array of another length, so the size must stay the same on both sides.
     */
    public boolean[] chatSettings = new boolean[4];
    public long chatId;
    public String chatName;
    public int groupHash;
    public int groupSid;
    public int groupStatus;
    public int groupTimestamp;
    public long lastActiveTime;
    public long lastContentId;
    public int lastContentType;
    public int receiveSeq;
    public int sendAckSeq;
    public int sendSeq;
    public long rowId;

    public YYChat() {
    }

    /**
     * The last argument is stored in groupTimestamp, not in rowId. Settings default to true,
     * false, true, false for indexes 0 to 3.
     */
    public YYChat(long chatId, String name, int chatHash, int sid, int dbChatID) {
        this.chatId = chatId;
        this.chatName = name;
        this.groupHash = chatHash;
        this.groupSid = sid;
        this.groupTimestamp = dbChatID;
        this.chatSettings[0] = true;
        this.chatSettings[1] = false;
        this.chatSettings[2] = true;
        this.chatSettings[3] = false;
    }

    /**
     * Must read in exactly the order writeToParcel writes. Swapping two int reads would silently
     * exchange their values instead of failing.
     */
    public YYChat(Parcel parcel) {
        this.rowId = parcel.readLong();
        this.chatId = parcel.readLong();
        this.chatName = parcel.readString();
        this.groupHash = parcel.readInt();
        this.groupTimestamp = parcel.readInt();
        this.groupSid = parcel.readInt();
        this.groupStatus = parcel.readInt();
        this.lastActiveTime = parcel.readLong();
        this.lastContentId = parcel.readLong();
        this.lastContentType = parcel.readInt();
        parcel.readBooleanArray(this.chatSettings);
        this.sendSeq = parcel.readInt();
        this.sendAckSeq = parcel.readInt();
        this.receiveSeq = parcel.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.rowId);
        parcel.writeLong(this.chatId);
        parcel.writeString(this.chatName);
        parcel.writeInt(this.groupHash);
        parcel.writeInt(this.groupTimestamp);
        parcel.writeInt(this.groupSid);
        parcel.writeInt(this.groupStatus);
        parcel.writeLong(this.lastActiveTime);
        parcel.writeLong(this.lastContentId);
        parcel.writeInt(this.lastContentType);
        parcel.writeBooleanArray(this.chatSettings);
        parcel.writeInt(this.sendSeq);
        parcel.writeInt(this.sendAckSeq);
        parcel.writeInt(this.receiveSeq);
    }

    public String toString() {
        return "YYChat [_id=" + this.rowId + ", chatId=" + this.chatId + ", chatName=" + this.chatName + ", groupHash=" + this.groupHash + ", groupTimestamp=" + this.groupTimestamp + ", groupSid=" + this.groupSid + ", groupStatus=" + this.groupStatus + ", lastActiveTime=" + this.lastActiveTime + ", lastContentId=" + this.lastContentId + ", lastContentType=" + this.lastContentType + ", chatsetting=" + this.chatSettings.toString() + "], sendSeq=" + this.sendSeq + ", sendAckSeq=" + this.sendAckSeq + ", receiveSeq=" + this.receiveSeq;
    }
}
