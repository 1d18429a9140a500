/*
 * Rebuilds a YYLocationMessage from a Parcel for Android's Parcelable machinery and allocates
 * typed YYLocationMessage arrays of the requested size.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class LocationMessageCreator implements Parcelable.Creator {
    LocationMessageCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new YYLocationMessage(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new YYLocationMessage[size];
    }
}
