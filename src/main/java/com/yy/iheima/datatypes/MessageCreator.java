/*
 * Rebuilds a YYMessage from a Parcel for Android's Parcelable machinery and allocates typed
 * YYMessage arrays of the requested size.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class MessageCreator implements Parcelable.Creator {
    MessageCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new YYMessage(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new YYMessage[size];
    }
}
