/*
 * Rebuilds a YYCardMessage from a Parcel for Android's Parcelable machinery and allocates typed
 * YYCardMessage arrays of the requested size.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class CardMessageCreator implements Parcelable.Creator {
    CardMessageCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new YYCardMessage(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new YYCardMessage[size];
    }
}
