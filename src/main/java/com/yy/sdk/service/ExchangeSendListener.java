/*
 * A Binder callback contract for a send operation, reporting its start, an int error code or an
 * int progress value.
 */
package com.yy.sdk.service;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface ExchangeSendListener extends IInterface
{
  public abstract void onStart()
    throws RemoteException;

  public abstract void onError(int errorCode)
    throws RemoteException;

  public abstract void onProgress(int progress)
    throws RemoteException;
}
