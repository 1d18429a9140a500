/*
 * Rebuilds CallAcceptInfo objects from a parcel by passing it with a zero byte to the
 * package-visible constructor, and allocates CallAcceptInfo arrays.
 */
package com.yy.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

final class CallAcceptInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new CallAcceptInfo(in, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CallAcceptInfo[size];
    }
}
