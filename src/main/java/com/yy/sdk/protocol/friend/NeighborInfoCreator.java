/*
 * Rebuilds NeighborInfo objects from a Parcel through the package-level constructor and creates
 * typed NeighborInfo arrays.
 */
package com.yy.sdk.protocol.friend;

import android.os.Parcel;
import android.os.Parcelable;

final class NeighborInfoCreator implements Parcelable.Creator {

    NeighborInfoCreator() {
    }

    public final Object createFromParcel(Parcel parcel) {
        return new NeighborInfo(parcel, (byte) 0);
    }

    public final Object[] newArray(int size) {
        return new NeighborInfo[size];
    }

}
