/*
 * Rebuilds a YYVoiceMessage from a Parcel through a constructor that ignores its byte argument,
 * and allocates typed YYVoiceMessage arrays of the requested size.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class VoiceMessageCreator implements Parcelable.Creator {
    VoiceMessageCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new YYVoiceMessage(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new YYVoiceMessage[size];
    }
}
