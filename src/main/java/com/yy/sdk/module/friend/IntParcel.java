package com.yy.sdk.module.friend;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One int carried across the binder, e.g. the request seq of each contact batch queryRelations
 * sends.
 */
public final class IntParcel implements Parcelable {
    public static final Parcelable.Creator CREATOR = new IntParcelCreator();
    public int value;

    public IntParcel() {
    }

    IntParcel(Parcel in) {
        this.value = in.readInt();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.value);
    }

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
