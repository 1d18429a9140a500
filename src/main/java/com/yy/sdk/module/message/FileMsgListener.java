/*
 * Declares the Binder callback that takes two ints and two longs for a file message, named
 * paramInt1, status, progress and total.
 */
package com.yy.sdk.module.message;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface FileMsgListener extends IInterface
{
  public abstract void onFileMessage(int paramInt1, int status, long progress, long total)
    throws RemoteException;
}
