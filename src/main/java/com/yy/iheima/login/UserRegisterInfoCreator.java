package com.yy.iheima.login;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for a user's register information.
 * 
 * @see UserRegisterInfo
 */
final class UserRegisterInfoCreator implements Parcelable.Creator {
    @Override
    public UserRegisterInfo createFromParcel(Parcel in) {
        // Fields are read through UserRegisterInfo's Parcel constructor, whose read order must
        // match the order they were written.
        return new UserRegisterInfo(in);
    }

    @Override
    public UserRegisterInfo[] newArray(int size) {
        return new UserRegisterInfo[size];
    }
}
