package com.yy.sdk.module.message;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.iheima.datatypes.YYExchangeMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYPictureMessage;
import com.yy.iheima.datatypes.YYVideoMessage;
import com.yy.iheima.datatypes.YYVoiceMessage;

/**
 * Unpacks each transaction and calls the matching MsgManager method. In each case the read order
 * must match the caller's write order exactly, or every later field is misread.
 */
public abstract class MsgManagerStub extends Binder
  implements MsgManager
{
  public MsgManagerStub()
  {
    attachInterface(this, "com.yy.sdk.module.msg.IMsgManager");
  }

  public static MsgManager asInterface(IBinder paramIBinder)
  {
    if (paramIBinder == null)
      return null;
    IInterface localIInterface = paramIBinder.queryLocalInterface("com.yy.sdk.module.msg.IMsgManager");
    if ((localIInterface != null) && ((localIInterface instanceof MsgManager)))
      return (MsgManager)localIInterface;
    return new MsgManagerProxy(paramIBinder);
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
    // Every handled code reports true. Only unknown codes are passed to Binder.
    boolean bool1 = true;
    switch (paramInt1)
    {
    case 1:
      paramParcel1.enforceInterface("com.yy.sdk.module.msg.IMsgManager");
      enterChat(paramParcel1.readLong());
      break;
    case 2:
      paramParcel1.enforceInterface("com.yy.sdk.module.msg.IMsgManager");
      leaveChat(paramParcel1.readLong());
      break;
    case 3:
    {
      paramParcel1.enforceInterface("com.yy.sdk.module.msg.IMsgManager");
      // A leading int of 0 means the message was sent as null and no parcelable data follows.
      YYMessage localYYMessage = paramParcel1.readInt() != 0 ? (YYMessage)YYMessage.CREATOR.createFromParcel(paramParcel1) : null;
      long l1 = sendMessage(localYYMessage);
      // writeNoException comes before the result, so the caller's exception check and readLong
      // line up.
      paramParcel2.writeNoException();
      paramParcel2.writeLong(l1);
      break;
    }
    case 4:
    {
      paramParcel1.enforceInterface("com.yy.sdk.module.msg.IMsgManager");
      YYMessage localYYMessage1 = paramParcel1.readInt() != 0 ? (YYMessage)YYMessage.CREATOR.createFromParcel(paramParcel1) : null;
      resendMessage(localYYMessage1);
      break;
    }
    case 5:
    {
      paramParcel1.enforceInterface("com.yy.sdk.module.msg.IMsgManager");
      YYPictureMessage localYYPictureMessage = null;
      if (paramParcel1.readInt() != 0)
        localYYPictureMessage = (YYPictureMessage)YYPictureMessage.CREATOR.createFromParcel(paramParcel1);
      // A null binder gives a null listener. A binder from another process becomes a
      // FileMsgListenerProxy.
      long l2 = sendPicture(localYYPictureMessage, FileMsgListenerStub.asInterface(paramParcel1.readStrongBinder()));
      paramParcel2.writeNoException();
      paramParcel2.writeLong(l2);
      break;
    }
    case 6:
    {
      paramParcel1.enforceInterface("com.yy.sdk.module.msg.IMsgManager");
      YYPictureMessage localYYPictureMessage1 = null;
      if (paramParcel1.readInt() != 0)
        localYYPictureMessage1 = (YYPictureMessage)YYPictureMessage.CREATOR.createFromParcel(paramParcel1);
      // Resend cases write nothing into the reply, unlike the send cases, which return an id.
      resendPicture(localYYPictureMessage1, FileMsgListenerStub.asInterface(paramParcel1.readStrongBinder()));
      break;
    }
    case 7:
    {
      paramParcel1.enforceInterface("com.yy.sdk.module.msg.IMsgManager");
      YYVoiceMessage localYYVoiceMessage1 = null;
      if (paramParcel1.readInt() != 0)
        localYYVoiceMessage1 = (YYVoiceMessage)YYVoiceMessage.CREATOR.createFromParcel(paramParcel1);
      long l3 = sendVoice(localYYVoiceMessage1, FileMsgListenerStub.asInterface(paramParcel1.readStrongBinder()));
      paramParcel2.writeNoException();
      paramParcel2.writeLong(l3);
      break;
    }
    case 8:
    {
      paramParcel1.enforceInterface("com.yy.sdk.module.msg.IMsgManager");
      YYVoiceMessage localYYVoiceMessage2 = null;
      if (paramParcel1.readInt() != 0)
        localYYVoiceMessage2 = (YYVoiceMessage)YYVoiceMessage.CREATOR.createFromParcel(paramParcel1);
      resendVoice(localYYVoiceMessage2, FileMsgListenerStub.asInterface(paramParcel1.readStrongBinder()));
      break;
    }
    case 9:
    {
      paramParcel1.enforceInterface("com.yy.sdk.module.msg.IMsgManager");
      YYVideoMessage localYYVideoMessage1 = null;
      if (paramParcel1.readInt() != 0)
        localYYVideoMessage1 = (YYVideoMessage)YYVideoMessage.CREATOR.createFromParcel(paramParcel1);
      long l4 = sendVideo(localYYVideoMessage1, FileMsgListenerStub.asInterface(paramParcel1.readStrongBinder()));
      paramParcel2.writeNoException();
      paramParcel2.writeLong(l4);
      break;
    }
    case 10:
    {
      paramParcel1.enforceInterface("com.yy.sdk.module.msg.IMsgManager");
      YYVideoMessage localYYVideoMessage2 = null;
      if (paramParcel1.readInt() != 0)
        localYYVideoMessage2 = (YYVideoMessage)YYVideoMessage.CREATOR.createFromParcel(paramParcel1);
      resendVideo(localYYVideoMessage2, FileMsgListenerStub.asInterface(paramParcel1.readStrongBinder()));
      break;
    }
    case 11:
    {
      paramParcel1.enforceInterface("com.yy.sdk.module.msg.IMsgManager");
      // The int array is read before the message presence flag. Swapping them misreads the rest of
      // the parcel.
      int[] arrayOfInt = paramParcel1.createIntArray();
      YYExchangeMessage localYYExchangeMessage = null;
      if (paramParcel1.readInt() != 0)
        localYYExchangeMessage = (YYExchangeMessage)YYExchangeMessage.CREATOR.createFromParcel(paramParcel1);
      sendExchange(arrayOfInt, localYYExchangeMessage, FileMsgListenerStub.asInterface(paramParcel1.readStrongBinder()));
      break;
    }
    case 12:
      paramParcel1.enforceInterface("com.yy.sdk.module.msg.IMsgManager");
      // Any nonzero int counts as true.
      syncOfficialMessages(paramParcel1.createIntArray(), paramParcel1.readInt() != 0);
      break;
    case 13:
      paramParcel1.enforceInterface("com.yy.sdk.module.msg.IMsgManager");
      sendTipMessage(paramParcel1.readInt());
      break;
    // Interface descriptor query (IBinder.INTERFACE_TRANSACTION), answered without
    // enforceInterface.
    case 1598968902:
      paramParcel2.writeString("com.yy.sdk.module.msg.IMsgManager");
      break;
    default:
      bool1 = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
      break;
    }
    return bool1;
  }
}
