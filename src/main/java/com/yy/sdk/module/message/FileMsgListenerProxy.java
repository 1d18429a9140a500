/*
 * Client-side proxy for FileMsgListener. It packs the four onFileMessage arguments into a Parcel
 * under the listener descriptor and sends them one-way through the wrapped binder.
 */
package com.yy.sdk.module.message;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class FileMsgListenerProxy
  implements FileMsgListener
{
  private IBinder remote;

  FileMsgListenerProxy(IBinder remote)
  {
    this.remote = remote;
  }

  @Override
  public final IBinder asBinder()
  {
    return this.remote;
  }

  @Override
  public final void onFileMessage(int paramInt1, int status, long progress, long total)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("com.yy.sdk.module.msg.IFileMsgListener");
      _data.writeInt(paramInt1);
      _data.writeInt(status);
      _data.writeLong(progress);
      _data.writeLong(total);
      // Code 1 is the one the stub dispatches to onFileMessage. Flag 1 is IBinder.FLAG_ONEWAY, and
      // with a null reply the call returns without waiting for the receiver.
      this.remote.transact(1, _data, null, 1);
    }
    finally
    {
      // Recycling in finally returns the Parcel to the pool even when transact throws.
      _data.recycle();
    }
  }
}
