/*
 * A Binder callback contract that reports an int status code, either alone or paired with a string
 * tag.
 */
package com.yy.sdk.service;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface StatusCallback extends IInterface
{
  public abstract void onStatus(int statusCode)
    throws RemoteException;

  public abstract void onNamedStatus(String tag, int statusCode)
    throws RemoteException;
}
