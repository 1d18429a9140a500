/*
 * Handles the outcome of an image upload that is both posted and sent to chats. Upload progress is
 * forwarded as a percentage. On success, the image URLs from the returned JSON go into an
 * Uploadpic packet sent over linkdManager and into a YYExchangeMessage for each chat id. The
 * callback is stored in the manager's sendCallbacks under the packet's sequence id with a timeout
 * posted, and manager.squarePicInfo is replaced with a description of the new picture. A failed
 * upload or unparseable content reports error 26 to the callback.
 */
package com.yy.sdk.module.exchange;

import com.yy.iheima.datatypes.YYExchangeMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.util.UploadListener;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.protocol.pic.Uploadpic;
import com.yy.sdk.service.ExchangeSendListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class PicShareListener
  implements UploadListener
{
  final ExchangeManager manager;
  final ExchangeSendListener callback;
  final int[] chatIds;
  final String text;
  
  PicShareListener(ExchangeManager manager, ExchangeSendListener callback, int[] chatIds, String text)
  {
    this.manager = manager;
    this.callback = callback;
    this.chatIds = chatIds;
    this.text = text;
  }
  
  @Override
  public final void onProgress(int progress, int total)
  {
    // Scales to a whole percentage, e.g. 30 of 120 gives 25. total must be nonzero or the
    // division throws ArithmeticException.
    ExchangeManager.notifyProgress(this.callback, progress * 100 / total);
  }
  
  @Override
  public final void onResult(int result, String content)
  {
    // Only result 1 counts as success; any other result skips both the packet and the chat
    // messages.
    if (result == 1)
    {
      Map urls = parseUrls(content);
      if (urls != null)
      {
        Uploadpic packet = new Uploadpic();
        packet.owner = this.manager.userConfig.getUid();
        packet.seqId = ExchangeManager.nextSeqId(this.manager);
        packet.oriUrl = ((String)urls.get("ori_url"));
        packet.thumbnailUrl = ((String)urls.get("tn_url"));
        packet.message = this.text;
        packet.picId = this.manager.userConfig.getPhoneNo();
        // squarePicInfo is overwritten before the send, so it describes this picture even when the
        // send below returns false.
        this.manager.squarePicInfo = new SquarePicInfo();
        this.manager.squarePicInfo.originUrl = packet.oriUrl;
        this.manager.squarePicInfo.thumbnailUrl = packet.thumbnailUrl;
        this.manager.squarePicInfo.message = this.text;
        this.manager.squarePicInfo.relation = 3;
        this.manager.squarePicInfo.owner = packet.owner;
        this.manager.squarePicInfo.source = 0;
        this.manager.squarePicInfo.officialType = 0;
        this.manager.squarePicInfo.exchangeTimes = 0;
        if (this.manager.linkdManager.send(PacketCodec.encode(1024391, packet)))
        {
          // The callback is registered only after a successful send, keyed by the same seqId that
          // the upload timeout task later looks up and removes.
          this.manager.sendCallbacks.put(packet.seqId, this.callback);
          ExchangeManager.postTimeout(this.manager, this.manager.uploadTimeout, packet.seqId);
        }
        else
        {
          ExchangeManager.notifyError(this.callback, 3);
        }
        // The chat messages go out whether or not the packet send succeeded; a null chatIds sends
        // none.
        int[] arrayOfInt = this.chatIds;
        if (arrayOfInt != null) {
          for (int chatId : arrayOfInt)
          {
            YYExchangeMessage message = new YYExchangeMessage();
            message.uid = this.manager.userConfig.getUid();
            // Masking widens the int as unsigned, so -1 becomes 4294967295 instead of a negative
            // long.
            message.chatId = (0xFFFFFFFFL & chatId);
            message.direction = 0;
            message.status = 1;
            message.time = System.currentTimeMillis();
            message.setCallType(0);
            message.setNetworkType(2);
            message.urlOri = ((String)urls.get("ori_url"));
            message.urlThumbnail = ((String)urls.get("tn_url"));
            message.textMsg = this.text;
            message.setTrafficTotal(1);
            message.status = 1;
            message.composeContent();
            this.manager.messageManager.sendMessage((YYMessage)message);
          }
        }
      }
      else
      {
        ExchangeManager.notifyError(this.callback, 26);
      }
    }
    else
    {
      ExchangeManager.notifyError(this.callback, 26);
    }
  }
  
  private static Map parseUrls(String content)
  {
    Map urls;
    try
    {
      JSONObject json = new JSONObject(content);
      urls = new HashMap();
      // optString yields an empty string for a missing key, so a parsed map always holds both
      // keys; only content that fails to parse as a JSON object gives null.
      urls.put("ori_url", json.optString("ori_url"));
      urls.put("tn_url", json.optString("tn_url"));
    }
    catch (JSONException e)
    {
      urls = null;
    }
    return urls;
  }
}
