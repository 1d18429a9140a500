/*
 * Callback interface for a picture-list result: res, the list of pictures and resCode.
 */
package com.yy.sdk.module.exchange;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public abstract interface IGetPicListener
  extends IInterface
{
  public abstract void onPicListReady(int res, List picList, int resCode)
    throws RemoteException;
}
