/*
 * Rebuilds a YYChat from a Parcel by passing the whole Parcel to the YYChat constructor, for
 * Android's Parcelable machinery.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class ChatCreator implements Parcelable.Creator {
    ChatCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new YYChat(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return null;
    }
}
