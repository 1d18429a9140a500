package com.yy.sdk.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Progress callback. onProgress carries an int and onCompleted carries nothing.
 */
public interface ResultListener extends IInterface {
    void onCompleted() throws RemoteException;

    void onProgress(int i) throws RemoteException;
}
