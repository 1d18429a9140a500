/*
 * Creator exposed as PicMsgItem.CREATOR; it rebuilds items through the Parcel constructor and
 * allocates typed arrays.
 */
package com.yy.iheima.msgcenter;

import android.os.Parcel;

final class PicMsgItemCreator implements
        android.os.Parcelable.Creator {

    public final Object createFromParcel(Parcel parcel) {
        return new PicMsgItem(parcel);
    }

    public final Object[] newArray(int size) {
        return new PicMsgItem[size];
    }
}
