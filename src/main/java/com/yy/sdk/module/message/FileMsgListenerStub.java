/*
 * Server-side Binder base for FileMsgListener. Subclasses implement onFileMessage, and onTransact
 * unpacks each incoming call in the same order the proxy writes it.
 */
package com.yy.sdk.module.message;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class FileMsgListenerStub extends Binder
  implements FileMsgListener
{
  public FileMsgListenerStub()
  {
    attachInterface(this, "com.yy.sdk.module.msg.IFileMsgListener");
  }

  /**
   * Returns the local object itself when the binder lives in this process and implements
   * FileMsgListener. Otherwise it wraps the binder in a FileMsgListenerProxy, and a null binder
   * gives null.
   */
  public static FileMsgListener asInterface(IBinder obj)
  {
    if (obj == null)
      return null;
    IInterface iin = obj.queryLocalInterface("com.yy.sdk.module.msg.IFileMsgListener");
    if ((iin != null) && ((iin instanceof FileMsgListener)))
      return (FileMsgListener)iin;
    return new FileMsgListenerProxy(obj);
  }

  @Override
  public IBinder asBinder()
  {
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    switch (code)
    {
    default:
      return super.onTransact(code, data, reply, flags);
    // Answers a descriptor query by writing the interface name into the reply.
    case 1598968902:
      reply.writeString("com.yy.sdk.module.msg.IFileMsgListener");
      return true;
    // Case 1 leaves the switch and reaches the shared reads below. Those reads must keep the
    // proxy's write order of int, int, long, long.
    case 1:
    }
    data.enforceInterface("com.yy.sdk.module.msg.IFileMsgListener");
    onFileMessage(data.readInt(), data.readInt(), data.readLong(), data.readLong());
    return true;
  }
}
