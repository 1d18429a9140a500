package com.yy.sdk.module.message;

import android.os.IInterface;
import android.os.RemoteException;

import com.yy.iheima.datatypes.YYExchangeMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYPictureMessage;
import com.yy.iheima.datatypes.YYVideoMessage;
import com.yy.iheima.datatypes.YYVoiceMessage;

/**
 * Binder interface for message operations. MsgManagerStub maps transaction codes 1 to 13 onto
 * these methods. Both sides must agree on that mapping and on argument order. A message argument
 * may arrive as null when the caller wrote a zero presence flag. A listener is null when no binder
 * was sent.
 */
public abstract interface MsgManager extends IInterface
{
  public abstract void cancelMessage(long paramLong)
    throws RemoteException;

  public abstract void cancelMessages(int paramInt)
    throws RemoteException;

  public abstract void deleteMessage(long paramLong)
    throws RemoteException;

  public abstract void exchangeMessages(int[] paramArrayOfInt, YYExchangeMessage paramYYExchangeMessage, FileMsgListener paramFileMsgListener)
    throws RemoteException;

  public abstract void resendPictureMessage(YYPictureMessage paramYYPictureMessage, FileMsgListener paramFileMsgListener)
    throws RemoteException;

  public abstract void resendVideoMessage(YYVideoMessage paramYYVideoMessage, FileMsgListener paramFileMsgListener)
    throws RemoteException;

  public abstract void resendVoiceMessage(YYVoiceMessage paramYYVoiceMessage, FileMsgListener paramFileMsgListener)
    throws RemoteException;

  /**
   * Only the send methods return a value. The stub writes it into the reply, while every other
   * method leaves the reply empty.
   */
  public abstract long sendMessage(YYMessage paramYYMessage)
    throws RemoteException;

  public abstract long sendPictureMessage(YYPictureMessage paramYYPictureMessage, FileMsgListener paramFileMsgListener)
    throws RemoteException;

  public abstract long sendVideoMessage(YYVideoMessage paramYYVideoMessage, FileMsgListener paramFileMsgListener)
    throws RemoteException;

  public abstract long sendVoiceMessage(YYVoiceMessage paramYYVoiceMessage, FileMsgListener paramFileMsgListener)
    throws RemoteException;

  public abstract void setMessagesRead(int[] paramArrayOfInt, boolean paramBoolean)
    throws RemoteException;

  public abstract void updateMessage(YYMessage paramYYMessage)
    throws RemoteException;
}
