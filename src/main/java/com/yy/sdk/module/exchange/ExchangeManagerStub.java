/*
 * Service-side half of the exchange binder interface. An implementation subclasses it, and
 * onTransact unpacks each incoming parcel by transaction code and calls the matching abstract
 * IExchangeManager method. Clients call asInterface on a binder they receive. It returns the local
 * object when the binder lives in the same process and otherwise wraps the binder in
 * ExchangeManagerProxy, whose write order each case here reads back. Listener binders are turned
 * back into callable listeners before dispatch.
 */
package com.yy.sdk.module.exchange;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.service.ExchangeSendListenerStub;
import com.yy.sdk.service.ResultListenerStub;

public abstract class ExchangeManagerStub
  extends Binder
  implements IExchangeManager
{
  public ExchangeManagerStub()
  {
    // Registering the descriptor makes queryLocalInterface on this binder return the object
    // itself, which lets asInterface skip the proxy in-process.
    attachInterface(this, "com.yy.sdk.module.exchange.IExchangeManager");
  }
  
  public static IExchangeManager asInterface(IBinder obj)
  {
    if (obj == null) {
      return null;
    }
    IInterface iin = obj.queryLocalInterface("com.yy.sdk.module.exchange.IExchangeManager");
    // The instanceof test covers a local object registered under this descriptor that does not
    // implement IExchangeManager; such a binder is treated as remote.
    if ((iin != null) && ((iin instanceof IExchangeManager))) {
      return (IExchangeManager)iin;
    }
    return new ExchangeManagerProxy(obj);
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
      // Unknown codes fall back to Binder's own handling, which returns false for codes it does
      // not recognise.
      return super.onTransact(code, data, reply, flags);
    // 1598968902 is IBinder.INTERFACE_TRANSACTION; a caller asking for the descriptor gets it
    // written into the reply.
    case 1598968902: 
      reply.writeString("com.yy.sdk.module.exchange.IExchangeManager");
      return true;
    case 1: 
      // enforceInterface throws SecurityException when the token does not match, so a parcel
      // written for another interface never reaches uploadPicture.
      data.enforceInterface("com.yy.sdk.module.exchange.IExchangeManager");
      uploadPicture(data.readString(), data.readString(), data.readString(), ExchangeSendListenerStub.asInterface(data.readStrongBinder()));
      return true;
    case 2: 
      data.enforceInterface("com.yy.sdk.module.exchange.IExchangeManager");
      // createIntArray is read first because the proxy's sharePicture writes the array ahead of
      // the strings.
      sharePicture(data.createIntArray(), data.readString(), data.readString(), data.readString(), ExchangeSendListenerStub.asInterface(data.readStrongBinder()));
      return true;
    case 3: 
      data.enforceInterface("com.yy.sdk.module.exchange.IExchangeManager");
      putBackToSquare(data.readInt(), data.readString(), data.readString(), data.readString(), data.readInt(), ExchangeSendListenerStub.asInterface(data.readStrongBinder()));
      return true;
    case 4: 
    {
      data.enforceInterface("com.yy.sdk.module.exchange.IExchangeManager");
      String lastPicId = data.readString();
      int count = data.readInt();
      int pageOffset = data.readInt();
      IBinder listenerBinder = data.readStrongBinder();
      IGetPicListener listener;
      if (listenerBinder == null)
      {
        listener = null;
      }
      else
      {
        IInterface listenerIin = listenerBinder.queryLocalInterface("com.yy.sdk.module.exchange.IGetPicListener");
        // This is the same lookup that asInterface does. It uses the listener object itself when
        // it lives in this process, and otherwise a GetPicListenerProxy that sends onPicListReady
        // back as a one-way transaction.
        listener = ((listenerIin != null) && ((listenerIin instanceof IGetPicListener))) ? (IGetPicListener)listenerIin : new GetPicListenerProxy(listenerBinder);
      }
      getPicList(lastPicId, count, pageOffset, listener);
      return true;
    }
    case 5: 
      data.enforceInterface("com.yy.sdk.module.exchange.IExchangeManager");
      getPic(data.readString(), ResultListenerStub.asInterface(data.readStrongBinder()));
      return true;
    case 6: 
      data.enforceInterface("com.yy.sdk.module.exchange.IExchangeManager");
      markPic(data.readString(), ResultListenerStub.asInterface(data.readStrongBinder()));
      return true;
    case 7: 
      data.enforceInterface("com.yy.sdk.module.exchange.IExchangeManager");
      complainPic(data.readInt(), data.readString(), data.readInt(), data.readString(), ResultListenerStub.asInterface(data.readStrongBinder()));
      return true;
    case 8: 
      data.enforceInterface("com.yy.sdk.module.exchange.IExchangeManager");
      shareToChat(data.readInt(), data.readString(), data.readString(), data.readString(), data.readString(), ExchangeSendListenerStub.asInterface(data.readStrongBinder()));
      return true;
    case 9: 
      data.enforceInterface("com.yy.sdk.module.exchange.IExchangeManager");
      // Code 9 carries no listener binder, so nothing more is read.
      notifyStatus(data.readInt(), data.readInt(), data.readString());
      return true;
    case 10: 
      data.enforceInterface("com.yy.sdk.module.exchange.IExchangeManager");
      shareToUsers(data.createIntArray(), data.readInt(), data.readString(), data.readString(), data.readString(), ExchangeSendListenerStub.asInterface(data.readStrongBinder()));
      return true;
    case 11: 
      data.enforceInterface("com.yy.sdk.module.exchange.IExchangeManager");
      sendToChat(data.readInt(), data.readString(), data.readString(), data.readString(), data.readString(), ExchangeSendListenerStub.asInterface(data.readStrongBinder()));
      return true;
    }
  }
}
