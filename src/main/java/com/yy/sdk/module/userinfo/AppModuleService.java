/*
 * Declares the cross-process operations of a user-info module: uid lookups by name, phone, time or
 * timestamp, user-info fetches by uid list or by name, listener registration and removal, and raw
 * or encrypted requests. Every method returns void, so each result can only arrive through the
 * ResultListener, StatusCallback or AppUserInfoListener passed in, and any call may throw
 * RemoteException when it crosses a process boundary.
 */
package com.yy.sdk.module.userinfo;

import android.os.IInterface;
import android.os.RemoteException;

import com.yy.sdk.service.ResultListener;
import com.yy.sdk.service.StatusCallback;

public interface AppModuleService extends IInterface {
    void fetchUid(ResultListener resultListener) throws RemoteException;

    void fetchUidByName(String name, ResultListener resultListener) throws RemoteException;

    void fetchUidByPhone(int type, String phone, ResultListener resultListener) throws RemoteException;

    void fetchUidByTime(long time, int type, ResultListener resultListener) throws RemoteException;

    void fetchUidByTimestamp(long timestamp, ResultListener resultListener) throws RemoteException;

    void fetchUserInfoByNames(String[] names, AppUserInfoListener appUserInfoListener) throws RemoteException;

    /**
     * The outcome of this fetch arrives through the listener's onUserInfo or onError, not through
     * a return value.
     */
    void fetchUserInfoWithListener(int[] uids, String[] fields, AppUserInfoListener appUserInfoListener) throws RemoteException;

    void fetchUserNames(String[] keys, String[] values, ResultListener resultListener) throws RemoteException;

    void registerUserInfoListener(AppUserInfoListener appUserInfoListener) throws RemoteException;

    void registerUserInfoListenerByName(String name, AppUserInfoListener appUserInfoListener) throws RemoteException;

    void sendEncryptedRequest(byte[] data, byte[] key, ResultListener resultListener) throws RemoteException;

    void sendRequest(StatusCallback statusCallback) throws RemoteException;

    void unregisterUserInfoListener(AppUserInfoListener appUserInfoListener) throws RemoteException;

    void unsubscribeUidChanges(String name, ResultListener resultListener) throws RemoteException;
}
