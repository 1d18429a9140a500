/*
 * A Binder callback contract that delivers either a byte array or an int result code back across
 * processes.
 */
package com.yy.sdk.service;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface BytesResultListener extends IInterface
{
  public abstract void onBytesResult(byte[] data)
    throws RemoteException;

  public abstract void onResultCode(int resultCode)
    throws RemoteException;
}
