/*
 * Sends an onPicListReady callback back to the process that asked for a picture list. It writes
 * res, the typed list and resCode in that order and sends them one-way with code 1 to
 * GetPicListenerStub, which reads them back in the same order.
 */
package com.yy.sdk.module.exchange;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

final class GetPicListenerProxy
  implements IGetPicListener
{
  private IBinder remote;
  
  GetPicListenerProxy(IBinder remote)
  {
    this.remote = remote;
  }
  
  @Override
  public final IBinder asBinder()
  {
    return this.remote;
  }
  
  @Override
  public final void onPicListReady(int res, List picList, int resCode)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("com.yy.sdk.module.exchange.IGetPicListener");
      _data.writeInt(res);
      _data.writeTypedList(picList);
      _data.writeInt(resCode);
      this.remote.transact(1, _data, null, 1);
    }
    finally
    {
      _data.recycle();
    }
  }
}
