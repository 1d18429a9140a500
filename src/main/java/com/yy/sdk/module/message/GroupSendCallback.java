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
  
  GroupSendCallback(MediaUploader paramMediaUploader, FileMsgListener paramFileMsgListener, int[] paramArrayOfInt, YYExchangeMessage paramYYExchangeMessage)
  {
    this.sender = paramMediaUploader;
    this.remoteCallback = paramFileMsgListener;
    this.chatIds = paramArrayOfInt;
    this.message = paramYYExchangeMessage;
  }
  
  @Override
  public final void onProgress(int paramInt1, int paramInt2)
  {
    if (this.remoteCallback != null) {
      try
      {
        this.remoteCallback.onFileMessage(0, 4, paramInt1, paramInt2);
      }
      catch (RemoteException localRemoteException) {}
    }
  }
  
  @Override
  public final void onResult(int paramInt, String paramString)
  {
    switch (paramInt)
    {
    // A parsed result is applied once per chat id, each time with the same message object.
    case 1: 
      Map localMap = MediaUploader.parseUrls(paramString);
      if (localMap != null)
      {
        for (int j : this.chatIds) {
          this.sender.applyUploadResult(j, this.message, localMap);
        }
        break;
      }
      // a result that cannot be parsed is reported as a failure
      paramInt = 2;
    // Reached directly for codes 2 and 3, or by falling through from case 1 when parsing failed.
    // In that case paramInt is already 2, so the callback below reports 2.
    case 2: 
    case 3: 
      for (int k : this.chatIds)
      {
        YYExchangeMessage localYYExchangeMessage = this.message;
        // Keeps the chat id unsigned: -1 becomes 4294967295. The one shared message is overwritten
        // on each pass, so afterwards it holds the last chat id.
        localYYExchangeMessage.chatId = (0xFFFFFFFFL & k);
        localYYExchangeMessage.status = 11;
      }
      break;
    default: 
      break;
    }
    try
    {
      if (this.remoteCallback != null) {
        this.remoteCallback.onFileMessage(0, paramInt, 0L, 0L);
      }
    }
    catch (RemoteException localRemoteException) {}
  }
}
