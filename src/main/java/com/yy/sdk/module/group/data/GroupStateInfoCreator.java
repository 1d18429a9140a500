/*
 * Hands a Parcel and a zero byte to GroupStateInfo's two-argument constructor, and makes
 * GroupStateInfo arrays of the requested size.
 */
package com.yy.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupStateInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new GroupStateInfo(source, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GroupStateInfo[size];
    }
}
