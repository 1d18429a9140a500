/*
 * Rebuilds LeaveGroupInfo from a Parcel through its package-private constructor and makes typed
 * arrays of the requested size.
 */
package com.yy.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

final class LeaveGroupInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new LeaveGroupInfo(source, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LeaveGroupInfo[size];
    }

}
