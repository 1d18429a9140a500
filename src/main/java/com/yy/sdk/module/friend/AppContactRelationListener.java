/*
 * Callbacks that carry relation results. The proxy sends both as one-way calls, so the sender does
 * not wait.
 */
package com.yy.sdk.module.friend;

import android.os.IInterface;
import android.os.RemoteException;

public interface AppContactRelationListener extends IInterface {
    void onRelationsUpdated(int seq, long[] uids, int[] relations, String[] names, String[] alias, byte[] extras) throws RemoteException;
    void onRelationResult(int seq, int resultCode) throws RemoteException;
}
