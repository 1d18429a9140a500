/*
 * Handles the outcome of an image upload to be posted. Progress is forwarded as a percentage, and
 * on success the two URLs from the JSON reply go into an Uploadpic packet sent through
 * linkdManager. If the send succeeds, the callback is stored in sendCallbacks under the packet's
 * seqId, a timeout is posted, and manager.squarePicInfo is replaced with the new picture's
 * details. A failed send reports error 3, and a failed upload or unreadable reply reports error
 * 26.
 */
package com.yy.sdk.module.exchange;

import com.yy.iheima.util.UploadListener;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.protocol.pic.Uploadpic;
import com.yy.sdk.service.ExchangeSendListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class PicUploadListener
  implements UploadListener
{
  final ExchangeManager manager;
  final ExchangeSendListener callback;
  final String text;
  
  PicUploadListener(ExchangeManager manager, ExchangeSendListener callback, String text)
  {
    this.manager = manager;
    this.callback = callback;
    this.text = text;
  }
  
  @Override
  public final void onProgress(int progress, int total)
  {
    // Scales to a whole percentage before passing it on, e.g. 30 of 120 gives 25. total must
    // be nonzero or the division throws ArithmeticException.
    ExchangeManager.notifyProgress(this.callback, progress * 100 / total);
  }
  
  @Override
  public final void onResult(int result, String content)
  {
    if (result == 1)
    {
      Map urls = parseUrls(content);
      if (urls != null)
      {
        Uploadpic packet = new Uploadpic();
        packet.owner = this.manager.userConfig.getUid();
        // nextSeqId supplies the key that ties this packet to its stored callback and its timeout
        // entry.
        packet.seqId = ExchangeManager.nextSeqId(this.manager);
        packet.oriUrl = ((String)urls.get("ori_url"));
        packet.thumbnailUrl = ((String)urls.get("tn_url"));
        packet.message = this.text;
        packet.picId = this.manager.userConfig.getPhoneNo();
        if (this.manager.linkdManager.send(PacketCodec.encode(1024391, packet)))
        {
          this.manager.sendCallbacks.put(packet.seqId, this.callback);
          ExchangeManager.postTimeout(this.manager, this.manager.uploadTimeout, packet.seqId);
          // squarePicInfo is replaced only once the send has succeeded, unlike the share path,
          // which replaces it before sending.
          this.manager.squarePicInfo = new SquarePicInfo();
          this.manager.squarePicInfo.originUrl = packet.oriUrl;
          this.manager.squarePicInfo.thumbnailUrl = packet.thumbnailUrl;
          this.manager.squarePicInfo.message = this.text;
          this.manager.squarePicInfo.relation = 3;
          this.manager.squarePicInfo.owner = packet.owner;
          this.manager.squarePicInfo.source = 0;
          this.manager.squarePicInfo.officialType = 0;
          this.manager.squarePicInfo.exchangeTimes = 0;
        }
        else
        {
          ExchangeManager.notifyError(this.callback, 3);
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
      // optString returns an empty string for a missing key, so a parsed reply always yields both
      // entries.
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
