/*
 * Rebuilds CallEndInfo objects through the constructor that ignores its byte argument, and
 * allocates CallEndInfo arrays of the requested size.
 */
package com.yy.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

final class CallEndInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new CallEndInfo(in, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CallEndInfo[size];
    }
}
