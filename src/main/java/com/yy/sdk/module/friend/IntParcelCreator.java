/*
 * Parcelable creator that rebuilds an IntParcel from a parcel through its Parcel constructor.
 */
package com.yy.sdk.module.friend;

import android.os.Parcel;
import android.os.Parcelable;

final class IntParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new IntParcel(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return null;
    }
}
