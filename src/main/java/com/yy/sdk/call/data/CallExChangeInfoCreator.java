/*
 * Rebuilds CallExChangeInfo from a parcel through the constructor that ignores its byte argument,
 * and allocates CallExChangeInfo arrays of the requested size.
 */
package com.yy.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

final class CallExChangeInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new CallExChangeInfo(in, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CallExChangeInfo[size];
    }
}
