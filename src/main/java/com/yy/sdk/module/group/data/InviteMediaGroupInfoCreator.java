/*
 * Unparcels InviteMediaGroupInfo through its package-private constructor, whose byte argument only
 * picks that overload, and allocates typed arrays.
 */
package com.yy.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

final class InviteMediaGroupInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new InviteMediaGroupInfo(source, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new InviteMediaGroupInfo[size];
    }

}
