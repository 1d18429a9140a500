/*
 * Rebuilds InviteGroupInfo from a Parcel through its package-private constructor and makes arrays
 * of that type.
 */
package com.yy.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

final class InviteGroupInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new InviteGroupInfo(source, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new InviteGroupInfo[size];
    }

}
