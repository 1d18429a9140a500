/*
 * Binder interface for the message service. Its methods enter and leave a chat by id, send and
 * resend text, picture, voice and video messages, and send an exchange message to several uids. It
 * also syncs official messages for a uid list with a reset flag and sends a tip to one uid.
 * Picture, voice, video and exchange calls also take a FileMsgListener.
 */
package com.yy.sdk.module.message;

import android.os.IInterface;
import android.os.RemoteException;

import com.yy.iheima.datatypes.YYExchangeMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYPictureMessage;
import com.yy.iheima.datatypes.YYVideoMessage;
import com.yy.iheima.datatypes.YYVoiceMessage;

public abstract interface MsgManager extends IInterface
{
  public abstract void enterChat(long chatId)
    throws RemoteException;

  public abstract void sendTipMessage(int uid)
    throws RemoteException;

  public abstract void leaveChat(long chatId)
    throws RemoteException;

  public abstract void sendExchange(int[] uids, YYExchangeMessage message, FileMsgListener listener)
    throws RemoteException;

  public abstract void resendPicture(YYPictureMessage message, FileMsgListener listener)
    throws RemoteException;

  public abstract void resendVideo(YYVideoMessage message, FileMsgListener listener)
    throws RemoteException;

  public abstract void resendVoice(YYVoiceMessage message, FileMsgListener listener)
    throws RemoteException;

  /**
   * Send methods return a long that the stub writes back into the reply; the resend methods return
   * nothing.
   */
  public abstract long sendMessage(YYMessage message)
    throws RemoteException;

  public abstract long sendPicture(YYPictureMessage message, FileMsgListener listener)
    throws RemoteException;

  public abstract long sendVideo(YYVideoMessage message, FileMsgListener listener)
    throws RemoteException;

  public abstract long sendVoice(YYVoiceMessage message, FileMsgListener listener)
    throws RemoteException;

  public abstract void syncOfficialMessages(int[] uids, boolean reset)
    throws RemoteException;

  public abstract void resendMessage(YYMessage message)
    throws RemoteException;
}
