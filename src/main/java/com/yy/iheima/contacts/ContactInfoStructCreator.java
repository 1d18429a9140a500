/*
 * Rebuilds ContactInfoStruct objects from a Parcel through its Parcel constructor and allocates
 * typed arrays of them for the Parcelable machinery.
 */
package com.yy.iheima.contacts;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactInfoStructCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new ContactInfoStruct(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ContactInfoStruct[size];
    }
}
