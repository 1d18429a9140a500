/*
 * Rebuilds a YYMediaMessage from a Parcel for Android's Parcelable machinery and allocates typed
 * YYMediaMessage arrays of the requested size.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class MediaMessageCreator implements Parcelable.Creator {
    MediaMessageCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new YYMediaMessage(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new YYMediaMessage[size];
    }
}
