/*
 * Rebuilds a YYExchangeMessage from a Parcel through its single-argument Parcel constructor and
 * allocates typed YYExchangeMessage arrays, for Android's Parcelable machinery.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class ExchangeMessageCreator implements Parcelable.Creator {
    ExchangeMessageCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new YYExchangeMessage(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new YYExchangeMessage[size];
    }
}
