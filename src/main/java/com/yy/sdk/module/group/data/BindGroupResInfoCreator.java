/*
 * Rebuilds BindGroupResInfo from a Parcel by calling its package-private constructor, whose
 * ignored byte argument only selects that overload.
 */
package com.yy.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

final class BindGroupResInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new BindGroupResInfo(source, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BindGroupResInfo[size];
    }

}
