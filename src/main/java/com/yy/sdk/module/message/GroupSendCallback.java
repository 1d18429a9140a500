package com.yy.sdk.module.message;

import android.os.RemoteException;

import com.yy.iheima.datatypes.YYExchangeMessage;
import com.yy.iheima.util.UploadListener;

import java.util.Map;

/**
 * Upload listener for one file message sent to several chats. Progress and the final result go to
 * the remote callback; RemoteException from it is ignored.
 */
final class GroupSendCallback implements UploadListener
{
  final MediaUploader sender;
  final FileMsgListener remoteCallback;
  final int[] chatIds;
  final YYExchangeMessage message;
  
  GroupSendCallback(MediaUploader sender, FileMsgListener remoteCallback, int[] chatIds, YYExchangeMessage message)
  {
    this.sender = sender;
    this.remoteCallback = remoteCallback;
    this.chatIds = chatIds;
    this.message = message;
  }
  
  @Override
  public final void onProgress(int progress, int total)
  {
    if (this.remoteCallback != null) {
      try
      {
        this.remoteCallback.onFileMessage(0, 4, progress, total);
      }
      catch (RemoteException e) {}
    }
  }
  
  @Override
  public final void onResult(int result, String content)
  {
    switch (result)
    {
    // A parsed result is applied once per chat id, each time with the same message object.
    case 1: 
      Map urls = MediaUploader.parseUrls(content);
      if (urls != null)
      {
        for (int chatId : this.chatIds) {
          this.sender.applyUploadResult(chatId, this.message, urls);
        }
        break;
      }
      // a result that cannot be parsed is reported as a failure
      result = 2;
    // Reached directly for codes 2 and 3, or by falling through from case 1 when parsing failed.
    // In that case result is already 2, so the callback below reports 2.
    case 2: 
    case 3: 
      for (int chatId : this.chatIds)
      {
        YYExchangeMessage sharedMessage = this.message;
        // Keeps the chat id unsigned: -1 becomes 4294967295. The one shared message is overwritten
        // on each pass, so afterwards it holds the last chat id.
        sharedMessage.chatId = (0xFFFFFFFFL & chatId);
        sharedMessage.status = 11;
      }
      break;
    default: 
      break;
    }
    try
    {
      if (this.remoteCallback != null) {
        this.remoteCallback.onFileMessage(0, result, 0L, 0L);
      }
    }
    catch (RemoteException e) {}
  }
}
