/*
 * Server-side base for MsgManager. onTransact maps codes 1 to 13 to the interface methods and
 * reads each method's arguments in a fixed order. For the four calls that return an id, it writes
 * a no-exception marker and then the id into the reply. Each Parcelable argument is preceded by an
 * int, where zero means null and any other value means the object is built by its CREATOR.
 * Listener arguments arrive as binders and are turned into FileMsgListener through
 * FileMsgListenerStub.asInterface.
 */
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

public abstract class MsgManagerStub extends Binder
  implements MsgManager
{
  public MsgManagerStub()
  {
    attachInterface(this, "com.yy.sdk.module.msg.IMsgManager");
  }

  /**
   * Same lookup as FileMsgListenerStub.asInterface: the local object if it implements MsgManager,
   * otherwise a MsgManagerProxy. Null in gives null.
   */
  public static MsgManager asInterface(IBinder obj)
  {
    if (obj == null)
      return null;
    IInterface iin = obj.queryLocalInterface("com.yy.sdk.module.msg.IMsgManager");
    if ((iin != null) && ((iin instanceof MsgManager)))
      return (MsgManager)iin;
    return new MsgManagerProxy(obj);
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
    // Stays true for every listed code; only the default case takes its result from
    // Binder.onTransact.
    boolean handled = true;
    switch (code)
    {
    case 1:
      data.enforceInterface("com.yy.sdk.module.msg.IMsgManager");
      enterChat(data.readLong());
      break;
    case 2:
      data.enforceInterface("com.yy.sdk.module.msg.IMsgManager");
      leaveChat(data.readLong());
      break;
    case 3:
    {
      data.enforceInterface("com.yy.sdk.module.msg.IMsgManager");
      // A leading nonzero int means a YYMessage follows; zero passes null to sendMessage.
      YYMessage message = data.readInt() != 0 ? (YYMessage)YYMessage.CREATOR.createFromParcel(data) : null;
      long id = sendMessage(message);
      // The no-exception marker precedes the id, so the reader checks the status before taking the
      // long.
      reply.writeNoException();
      reply.writeLong(id);
      break;
    }
    case 4:
    {
      data.enforceInterface("com.yy.sdk.module.msg.IMsgManager");
      YYMessage message = data.readInt() != 0 ? (YYMessage)YYMessage.CREATOR.createFromParcel(data) : null;
      resendMessage(message);
      break;
    }
    case 5:
    {
      data.enforceInterface("com.yy.sdk.module.msg.IMsgManager");
      YYPictureMessage message = null;
      if (data.readInt() != 0)
        message = (YYPictureMessage)YYPictureMessage.CREATOR.createFromParcel(data);
      // The listener binder is read after the message, matching the sender's write order. A null
      // binder gives a null listener.
      long id = sendPicture(message, FileMsgListenerStub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      reply.writeLong(id);
      break;
    }
    case 6:
    {
      data.enforceInterface("com.yy.sdk.module.msg.IMsgManager");
      YYPictureMessage message = null;
      if (data.readInt() != 0)
        message = (YYPictureMessage)YYPictureMessage.CREATOR.createFromParcel(data);
      resendPicture(message, FileMsgListenerStub.asInterface(data.readStrongBinder()));
      break;
    }
    case 7:
    {
      data.enforceInterface("com.yy.sdk.module.msg.IMsgManager");
      YYVoiceMessage message = null;
      if (data.readInt() != 0)
        message = (YYVoiceMessage)YYVoiceMessage.CREATOR.createFromParcel(data);
      long id = sendVoice(message, FileMsgListenerStub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      reply.writeLong(id);
      break;
    }
    case 8:
    {
      data.enforceInterface("com.yy.sdk.module.msg.IMsgManager");
      YYVoiceMessage message = null;
      if (data.readInt() != 0)
        message = (YYVoiceMessage)YYVoiceMessage.CREATOR.createFromParcel(data);
      resendVoice(message, FileMsgListenerStub.asInterface(data.readStrongBinder()));
      break;
    }
    case 9:
    {
      data.enforceInterface("com.yy.sdk.module.msg.IMsgManager");
      YYVideoMessage message = null;
      if (data.readInt() != 0)
        message = (YYVideoMessage)YYVideoMessage.CREATOR.createFromParcel(data);
      long id = sendVideo(message, FileMsgListenerStub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      reply.writeLong(id);
      break;
    }
    case 10:
    {
      data.enforceInterface("com.yy.sdk.module.msg.IMsgManager");
      YYVideoMessage message = null;
      if (data.readInt() != 0)
        message = (YYVideoMessage)YYVideoMessage.CREATOR.createFromParcel(data);
      resendVideo(message, FileMsgListenerStub.asInterface(data.readStrongBinder()));
      break;
    }
    case 11:
    {
      data.enforceInterface("com.yy.sdk.module.msg.IMsgManager");
      // The uid array comes first, then the presence int and message, then the binder.
      int[] uids = data.createIntArray();
      YYExchangeMessage message = null;
      if (data.readInt() != 0)
        message = (YYExchangeMessage)YYExchangeMessage.CREATOR.createFromParcel(data);
      sendExchange(uids, message, FileMsgListenerStub.asInterface(data.readStrongBinder()));
      break;
    }
    case 12:
      data.enforceInterface("com.yy.sdk.module.msg.IMsgManager");
      // The reset flag travels as an int, and any nonzero value means true.
      syncOfficialMessages(data.createIntArray(), data.readInt() != 0);
      break;
    case 13:
      data.enforceInterface("com.yy.sdk.module.msg.IMsgManager");
      sendTipMessage(data.readInt());
      break;
    // Answers a descriptor query with the interface name.
    case 1598968902:
      reply.writeString("com.yy.sdk.module.msg.IMsgManager");
      break;
    default:
      handled = super.onTransact(code, data, reply, flags);
      break;
    }
    return handled;
  }
}
