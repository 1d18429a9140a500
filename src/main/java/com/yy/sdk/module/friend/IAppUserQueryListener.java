/*
 * Callbacks for a user-name query: onUsersFound delivers paired uid and name arrays, and
 * onFinished ends the query.
 */
package com.yy.sdk.module.friend;

import android.os.IInterface;
import android.os.RemoteException;

public interface IAppUserQueryListener extends IInterface {
    void onFinished() throws RemoteException;

    void onUsersFound(int[] uids, String[] names) throws RemoteException;
}
