/*
 * Callback contract for phone lookups, which delivers a number with its country code, a phone with
 * a boolean flag, or an error reason.
 */
package com.yy.sdk.lbs;

import android.os.IInterface;
import android.os.RemoteException;

public interface PhoneListener extends IInterface {
    void onError(int reason) throws RemoteException;

    void onPhoneFlag(String phone, boolean flag) throws RemoteException;

    void onPhoneNumber(String countryCode, String phone) throws RemoteException;
}
