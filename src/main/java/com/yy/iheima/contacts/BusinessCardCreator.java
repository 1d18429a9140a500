/*
 * Rebuilds BusinessCard objects from a Parcel through its Parcel constructor and allocates typed
 * arrays for the Parcelable machinery.
 */
package com.yy.iheima.contacts;

import android.os.Parcel;
import android.os.Parcelable;

final class BusinessCardCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new BusinessCard(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BusinessCard[size];
    }
}
