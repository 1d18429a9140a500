/*
 * Binder callback interface that reports one int, either as a result or as an error.
 */
package com.yy.sdk.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface IntResultListener extends IInterface {
    void setError(int i) throws RemoteException;

    void setResult(int i) throws RemoteException;
}
