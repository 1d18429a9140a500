/*
 * Callback that receives phone and uid arrays when they change, or an integer error code, possibly
 * from another process.
 */
package com.yy.sdk.module.userinfo;

import android.os.IInterface;
import android.os.RemoteException;

public interface AppPhoneUidListener extends IInterface {
    void onError(int errorCode) throws RemoteException;

    void onPhoneUidChanged(long[] phones, int[] uids) throws RemoteException;
}
