package com.yy.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Framework creator that rebuilds CallAlertingInfo from a parcel and sizes typed arrays.
 */
final class CallAlertingInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new CallAlertingInfo(in, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CallAlertingInfo[size];
    }
}
