/*
 * Unmarshals CallStartUIInfo instances by passing the parcel and a zero byte to the
 * package-visible constructor, and creates CallStartUIInfo arrays.
 */
package com.yy.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

final class CallStartUIInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new CallStartUIInfo(in, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CallStartUIInfo[size];
    }
}
