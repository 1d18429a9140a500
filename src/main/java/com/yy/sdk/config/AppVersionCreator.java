/*
 * Lets Parcel rebuild AppVersion objects through the package-visible constructor and allocate
 * AppVersion arrays of the requested size.
 */
package com.yy.sdk.config;

import android.os.Parcel;
import android.os.Parcelable;

final class AppVersionCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new AppVersion(in, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AppVersion[size];
    }
}
