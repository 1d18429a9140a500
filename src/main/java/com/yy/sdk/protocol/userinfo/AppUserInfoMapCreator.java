/*
 * Lets Android rebuild AppUserInfoMap from a Parcel by delegating to its Parcel constructor, and
 * allocates typed arrays of it.
 */
package com.yy.sdk.protocol.userinfo;

import android.os.Parcel;
import android.os.Parcelable;

final class AppUserInfoMapCreator implements Parcelable.Creator {
    AppUserInfoMapCreator() {
    }

    @Override
    public AppUserInfoMap createFromParcel(Parcel in) {
        return new AppUserInfoMap(in);
    }

    @Override
    public AppUserInfoMap[] newArray(int size) {
        // The array's slots start as null.
        return new AppUserInfoMap[size];
    }
}
