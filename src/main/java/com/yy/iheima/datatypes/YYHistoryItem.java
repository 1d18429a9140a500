/*
 * Base history record with id, chatId, time and itemType. writeToParcel and readFromParcel handle
 * these four fields in the same order, and the message subclasses call them first so their own
 * fields follow in the parcel.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;

import java.io.Serializable;

public class YYHistoryItem implements Serializable {
    private static final long serialVersionUID = -2354197054390999540L;
    public long chatId;
    public long id;
    public int itemType;
    public long time;

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.id);
        parcel.writeLong(this.chatId);
        parcel.writeLong(this.time);
        parcel.writeInt(this.itemType);
    }

    public void readFromParcel(Parcel parcel) {
        this.id = parcel.readLong();
        this.chatId = parcel.readLong();
        this.time = parcel.readLong();
        this.itemType = parcel.readInt();
    }
}
