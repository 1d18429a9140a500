/*
 * Callback that delivers user info as a uid array with a matching AppUserInfoMap array, or an
 * integer error code.
 */
package com.yy.sdk.module.userinfo;

import android.os.IInterface;
import android.os.RemoteException;

import com.yy.sdk.protocol.userinfo.AppUserInfoMap;

public interface AppUserInfoListener extends IInterface {
    void onError(int errorCode) throws RemoteException;

    void onUserInfo(int[] uids, AppUserInfoMap[] userInfoMaps) throws RemoteException;
}
