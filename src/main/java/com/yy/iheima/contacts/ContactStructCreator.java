/*
 * Rebuilds ContactStruct objects from a Parcel through its Parcel constructor for the Parcelable
 * machinery.
 */
package com.yy.iheima.contacts;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactStructCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new ContactStruct(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return null;
    }
}
