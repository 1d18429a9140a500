/*
 * Rebuilds a YYMissCallMessage from a Parcel for Android's Parcelable machinery and allocates
 * typed YYMissCallMessage arrays of the requested size.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class MissCallMessageCreator implements Parcelable.Creator {
    MissCallMessageCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new YYMissCallMessage(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new YYMissCallMessage[size];
    }
}
