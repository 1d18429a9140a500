/*
 * Declares the buddy operations that AppBuddyManagerProxy sends across a Binder connection and
 * AppBuddyManagerStub receives. Every method can throw RemoteException because a call may cross
 * processes.
 */
package com.yy.sdk.module.friend;

import android.os.IInterface;
import android.os.RemoteException;

import com.yy.sdk.service.ResultListener;

import java.util.List;

public interface AppBuddyManager extends IInterface {
    void clearCache() throws RemoteException;

    void findNeighbors(int pageIndex, int pageSize, IFindNeighborListener listener) throws RemoteException;

    void registerListener(ResultListener listener) throws RemoteException;

    /**
     * Only queryRelations returns data directly, in the reply parcel. The other methods return
     * nothing and take a listener argument.
     */
    List queryRelations(long[] contacts, long seq, AppContactRelationListener listener) throws RemoteException;

    void reportEvent(int eventType, String arg1, String arg2, String arg3, ResultListener listener) throws RemoteException;

    void setFlag(int flag, ResultListener listener) throws RemoteException;

    void setNote(int uid, byte flag, String note, ResultListener listener) throws RemoteException;

    void setVisibility(int[] neighborUids, boolean visible, ResultListener listener) throws RemoteException;

    void updateBuddyGroups(long[] addedBuddies, long[] deletedGroups, long seq, ResultListener listener) throws RemoteException;
}
