package com.yy.sdk.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Result callback. onFailed carries the failure reason and onCompleted carries nothing.
 */
public interface ResultListener extends IInterface {
    void onCompleted() throws RemoteException;

    void onFailed(int reason) throws RemoteException;
}
