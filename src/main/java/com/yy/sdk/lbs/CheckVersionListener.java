/*
 * Callback contract for a version check, which delivers either the resulting AppVersion or an
 * error reason code.
 */
package com.yy.sdk.lbs;

import android.os.IInterface;
import android.os.RemoteException;

import com.yy.sdk.config.AppVersion;

public interface CheckVersionListener extends IInterface {
    void onError(int reason) throws RemoteException;

    void onVersion(AppVersion appVersion) throws RemoteException;
}
