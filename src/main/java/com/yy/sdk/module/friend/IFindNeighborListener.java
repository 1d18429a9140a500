/*
 * Callbacks for a neighbor search: onStart when it begins, onNeighborsFound with the found
 * neighbors, and onError with an error code.
 */
package com.yy.sdk.module.friend;

import android.os.IInterface;
import android.os.RemoteException;

import com.yy.sdk.protocol.friend.NeighborInfo;

public interface IFindNeighborListener extends IInterface {
    void onError(int errorCode) throws RemoteException;

    void onNeighborsFound(NeighborInfo[] neighbors) throws RemoteException;

    void onStart() throws RemoteException;
}
