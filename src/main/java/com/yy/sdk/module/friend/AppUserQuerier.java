/*
 * Declares three user lookups that UserQueryManager implements. Each takes a listener and returns
 * nothing, so results reach the caller only through that listener.
 */
package com.yy.sdk.module.friend;

import android.os.IInterface;
import android.os.RemoteException;

import com.yy.sdk.module.userinfo.AppPhoneUidListener;
import com.yy.sdk.service.IntResultListener;

public interface AppUserQuerier extends IInterface {
    void queryUserInfo(int target, IntResultListener listener) throws RemoteException;
    void queryUserNames(String[] userNames, IAppUserQueryListener listener) throws RemoteException;
    void queryUserStatus(long[] users, AppPhoneUidListener listener) throws RemoteException;
}
