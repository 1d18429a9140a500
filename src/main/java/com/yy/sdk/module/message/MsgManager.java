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
  public abstract void enterChat(long paramLong)
    throws RemoteException;

  public abstract void sendTipMessage(int paramInt)
    throws RemoteException;

  public abstract void leaveChat(long paramLong)
    throws RemoteException;

  public abstract void sendExchange(int[] paramArrayOfInt, YYExchangeMessage paramYYExchangeMessage, FileMsgListener paramFileMsgListener)
    throws RemoteException;

  public abstract void resendPicture(YYPictureMessage paramYYPictureMessage, FileMsgListener paramFileMsgListener)
    throws RemoteException;

  public abstract void resendVideo(YYVideoMessage paramYYVideoMessage, FileMsgListener paramFileMsgListener)
    throws RemoteException;

  public abstract void resendVoice(YYVoiceMessage paramYYVoiceMessage, FileMsgListener paramFileMsgListener)
    throws RemoteException;

  /**
   * Only the send methods return a value. The stub writes it into the reply, while every other
   * method leaves the reply empty.
   */
  public abstract long sendMessage(YYMessage paramYYMessage)
    throws RemoteException;

  public abstract long sendPicture(YYPictureMessage paramYYPictureMessage, FileMsgListener paramFileMsgListener)
    throws RemoteException;

  public abstract long sendVideo(YYVideoMessage paramYYVideoMessage, FileMsgListener paramFileMsgListener)
    throws RemoteException;

  public abstract long sendVoice(YYVoiceMessage paramYYVoiceMessage, FileMsgListener paramFileMsgListener)
    throws RemoteException;

  public abstract void syncOfficialMessages(int[] paramArrayOfInt, boolean paramBoolean)
    throws RemoteException;

  public abstract void resendMessage(YYMessage paramYYMessage)
    throws RemoteException;
}
