/*
 * Rebuilds CallStat objects from a Parcel and allocates typed CallStat arrays.
 */
package com.yy.sdk.stat;

import android.os.Parcel;
import android.os.Parcelable;

final class CallStatCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new CallStat(parcel, (byte)0);
    }

    @Override
    public final Object[] newArray(int i) {
        return new CallStat[i];
    }
}
