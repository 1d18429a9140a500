package com.yy.sdk.module.exchange;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.service.ExchangeSendListenerStub;
import com.yy.sdk.service.ResultListenerStub;

/**
 * Service-side dispatcher. Each case reads its arguments in the exact order ExchangeManagerProxy
 * writes them and writes no reply, matching the one-way calls.
 */
public abstract class ExchangeManagerStub
  extends Binder
  implements IExchangeManager
{
  public ExchangeManagerStub()
  {
    attachInterface(this, "com.yy.sdk.module.exchange.IExchangeManager");
  }
  
  /**
   * Returns null for a null binder and the local object when the binder lives in this process.
   * Otherwise it returns a proxy that marshals each call.
   */
  public static IExchangeManager asInterface(IBinder paramIBinder)
  {
    if (paramIBinder == null) {
      return null;
    }
    IInterface localIInterface = paramIBinder.queryLocalInterface("com.yy.sdk.module.exchange.IExchangeManager");
    if ((localIInterface != null) && ((localIInterface instanceof IExchangeManager))) {
      return (IExchangeManager)localIInterface;
    }
    return new ExchangeManagerProxy(paramIBinder);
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
    // Unknown codes fall through to Binder.onTransact.
    default: 
      return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
    // 1598968902 is IBinder.INTERFACE_TRANSACTION; the reply is the interface descriptor.
    case 1598968902: 
      paramParcel2.writeString("com.yy.sdk.module.exchange.IExchangeManager");
      return true;
    case 1: 
      // enforceInterface throws SecurityException when the caller's token names another interface.
      paramParcel1.enforceInterface("com.yy.sdk.module.exchange.IExchangeManager");
      uploadPicture(paramParcel1.readString(), paramParcel1.readString(), paramParcel1.readString(), ExchangeSendListenerStub.asInterface(paramParcel1.readStrongBinder()));
      return true;
    case 2: 
      paramParcel1.enforceInterface("com.yy.sdk.module.exchange.IExchangeManager");
      // createIntArray yields null when the proxy wrote a null array, so sharePicture may receive
      // null chat ids.
      sharePicture(paramParcel1.createIntArray(), paramParcel1.readString(), paramParcel1.readString(), paramParcel1.readString(), ExchangeSendListenerStub.asInterface(paramParcel1.readStrongBinder()));
      return true;
    case 3: 
      paramParcel1.enforceInterface("com.yy.sdk.module.exchange.IExchangeManager");
      putBackToSquare(paramParcel1.readInt(), paramParcel1.readString(), paramParcel1.readString(), paramParcel1.readString(), paramParcel1.readInt(), ExchangeSendListenerStub.asInterface(paramParcel1.readStrongBinder()));
      return true;
    case 4: 
    {
      paramParcel1.enforceInterface("com.yy.sdk.module.exchange.IExchangeManager");
      String str = paramParcel1.readString();
      int i = paramParcel1.readInt();
      int j = paramParcel1.readInt();
      IBinder localIBinder = paramParcel1.readStrongBinder();
      // The getPicList listener is resolved inline. A null binder gives null, an in-process binder
      // gives the local object, and anything else gets a GetPicListenerProxy.
      IGetPicListener localIGetPicListener;
      if (localIBinder == null)
      {
        localIGetPicListener = null;
      }
      else
      {
        IInterface localIInterface = localIBinder.queryLocalInterface("com.yy.sdk.module.exchange.IGetPicListener");
        localIGetPicListener = ((localIInterface != null) && ((localIInterface instanceof IGetPicListener))) ? (IGetPicListener)localIInterface : new GetPicListenerProxy(localIBinder);
      }
      getPicList(str, i, j, localIGetPicListener);
      return true;
    }
    case 5: 
      paramParcel1.enforceInterface("com.yy.sdk.module.exchange.IExchangeManager");
      getPic(paramParcel1.readString(), ResultListenerStub.asInterface(paramParcel1.readStrongBinder()));
      return true;
    case 6: 
      paramParcel1.enforceInterface("com.yy.sdk.module.exchange.IExchangeManager");
      markPic(paramParcel1.readString(), ResultListenerStub.asInterface(paramParcel1.readStrongBinder()));
      return true;
    case 7: 
      paramParcel1.enforceInterface("com.yy.sdk.module.exchange.IExchangeManager");
      complainPic(paramParcel1.readInt(), paramParcel1.readString(), paramParcel1.readInt(), paramParcel1.readString(), ResultListenerStub.asInterface(paramParcel1.readStrongBinder()));
      return true;
    case 8: 
      paramParcel1.enforceInterface("com.yy.sdk.module.exchange.IExchangeManager");
      shareToChat(paramParcel1.readInt(), paramParcel1.readString(), paramParcel1.readString(), paramParcel1.readString(), paramParcel1.readString(), ExchangeSendListenerStub.asInterface(paramParcel1.readStrongBinder()));
      return true;
    case 9: 
      paramParcel1.enforceInterface("com.yy.sdk.module.exchange.IExchangeManager");
      notifyStatus(paramParcel1.readInt(), paramParcel1.readInt(), paramParcel1.readString());
      return true;
    case 10: 
      paramParcel1.enforceInterface("com.yy.sdk.module.exchange.IExchangeManager");
      // shareToUsers reads the int array first, then the int, then three strings.
      shareToUsers(paramParcel1.createIntArray(), paramParcel1.readInt(), paramParcel1.readString(), paramParcel1.readString(), paramParcel1.readString(), ExchangeSendListenerStub.asInterface(paramParcel1.readStrongBinder()));
      return true;
    case 11: 
      paramParcel1.enforceInterface("com.yy.sdk.module.exchange.IExchangeManager");
      sendToChat(paramParcel1.readInt(), paramParcel1.readString(), paramParcel1.readString(), paramParcel1.readString(), paramParcel1.readString(), ExchangeSendListenerStub.asInterface(paramParcel1.readStrongBinder()));
      return true;
    }
  }
}
