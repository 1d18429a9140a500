package com.yy.sdk.module.message;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of FileMsgListener. The descriptor must match the proxy's interface token, or
 * enforceInterface rejects the call.
 */
public abstract class FileMsgListenerStub extends Binder
  implements FileMsgListener
{
  public FileMsgListenerStub()
  {
    attachInterface(this, "com.yy.sdk.module.msg.IFileMsgListener");
  }

  /**
   * Returns the local object when the binder lives in this process, otherwise wraps it in a proxy.
   * A null binder gives null.
   */
  public static FileMsgListener asInterface(IBinder paramIBinder)
  {
    if (paramIBinder == null)
      return null;
    IInterface localIInterface = paramIBinder.queryLocalInterface("com.yy.sdk.module.msg.IFileMsgListener");
    if ((localIInterface != null) && ((localIInterface instanceof FileMsgListener)))
      return (FileMsgListener)localIInterface;
    return new FileMsgListenerProxy(paramIBinder);
  }

  @Override
  public IBinder asBinder()
  {
    return this;
  }

  @Override
  public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
    throws RemoteException
  {
    switch (paramInt1)
    {
    default:
      return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
    // Interface descriptor query (IBinder.INTERFACE_TRANSACTION), answered without
    // enforceInterface.
    case 1598968902:
      paramParcel2.writeString("com.yy.sdk.module.msg.IFileMsgListener");
      return true;
    // Code 1 falls out of the switch to the dispatch below.
    case 1:
    }
    paramParcel1.enforceInterface("com.yy.sdk.module.msg.IFileMsgListener");
    // Two ints, then two longs, in the same order the proxy writes them.
    onFileMessage(paramParcel1.readInt(), paramParcel1.readInt(), paramParcel1.readLong(), paramParcel1.readLong());
    return true;
  }
}
