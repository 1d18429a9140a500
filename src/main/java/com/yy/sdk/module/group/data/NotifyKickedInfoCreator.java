/*
 * Hands a Parcel and a zero byte to NotifyKickedInfo's two-argument constructor, and creates
 * NotifyKickedInfo arrays of the requested size.
 */
package com.yy.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

final class NotifyKickedInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new NotifyKickedInfo(source, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new NotifyKickedInfo[size];
    }

}
