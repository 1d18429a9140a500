/*
 * Runs as the periodic check for missed-message requests. It ages each request in resendMap,
 * resends at set tick counts, and drops requests that were answered or ran out of ticks. For each
 * dropped request, it delivers the chat's cached messages that follow the request's message in an
 * unbroken chain. It then starts new requests for chats that still have cached messages but no
 * live request, and re-arms itself while any chat has cached messages.
 */
package com.yy.sdk.module.message;

import com.yy.iheima.content.GroupDBUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.util.Logger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

final class ResendCheckTask
  implements Runnable
{
  final GroupMsgCache cache;
  
  ResendCheckTask(GroupMsgCache cache)
  {
    this.cache = cache;
  }
  
  @Override
  public final void run()
  {
    List<Long> pendingChatIds = new LinkedList();
    List<MissedMessageRequest> finished = new LinkedList();
    Map<Integer, MissedMessageRequest> remaining = new HashMap();
    for (Map.Entry<Integer, MissedMessageRequest> entry : this.cache.resendMap.entrySet())
    {
      MissedMessageRequest request = entry.getValue();
      // Answered requests are dropped below because responseReceived is true.
      if (request.responseReceived)
      {
        Logger.verbose("yymeet-message", "GroupMsgCache handleResendMessages recv Res sid:" + ((int)(request.message.chatId & 0xFFFFFFFFL) & 0xFFFFFFFFL));
        request.ticks = 0;
      }
      else if (request.ticks == 20)
      {
        Logger.verbose("yymeet-message", "GroupMsgCache handleResendMessages resend 1 sid:" + ((int)(request.message.chatId & 0xFFFFFFFFL) & 0xFFFFFFFFL));
        this.cache.sender.requestMissedMessage(request.message.chatId, request.time, request.message.time, request.seq);
      }
      else if (request.ticks == 40)
      {
        Logger.verbose("yymeet-message", "GroupMsgCache handleResendMessages resend 2 sid:" + ((int)(request.message.chatId & 0xFFFFFFFFL) & 0xFFFFFFFFL));
        this.cache.sender.requestMissedMessage(request.message.chatId, request.time, request.message.time, request.seq);
      }
      // Requests start at 3 ticks, so the 18th run resends, the 38th resends again, and the 58th
      // takes ticks to 60 and ends the request. Ticks only advance while this task keeps being
      // rescheduled.
      request.ticks += 1;
      if ((request.ticks < 60) && (!request.responseReceived))
      {
        remaining.put(entry.getKey(), request);
        pendingChatIds.add(Long.valueOf(request.message.chatId));
        continue;
      }
      Logger.verbose("yymeet-message", "GroupMsgCache handleResendMessages resend timeout or recv Res sid:" + ((int)(request.message.chatId & 0xFFFFFFFFL) & 0xFFFFFFFFL) + ", recRes:" + request.responseReceived);
      finished.add(request);
    }
    // The map is replaced rather than edited, so nothing is removed from it during iteration.
    this.cache.resendMap = remaining;
    // finished or timed out requests: deliver what is cached from that message on
    for (MissedMessageRequest request : finished)
    {
      if (request.message == null) {
        continue;
      }
      Vector<YYMessage> cached = this.cache.messageCacheMap.get(Long.valueOf(request.message.chatId));
      if (cached == null) {
        continue;
      }
      // The request's message is the earliest blocked one. It is delivered unconditionally, and
      // the chain continues from its time; unlike in checkMessageCache, a groupPreTime of 0 does
      // not pass here.
      cached.remove(request.message);
      this.cache.sender.saveIncoming(request.message, request.message.chatId);
      long lastTime = request.message.time;
      Vector<YYMessage> delivered = new Vector();
      for (YYMessage cachedMessage : cached)
      {
        if (cachedMessage.groupPreTime != lastTime) {
          break;
        }
        if (cachedMessage.isSignalMsg()) {
          this.cache.signalHandler.dispatchSignal(cachedMessage.signalData);
        } else {
          this.cache.sender.saveIncoming(cachedMessage, request.message.chatId);
        }
        lastTime = cachedMessage.time;
        delivered.add(cachedMessage);
      }
      for (YYMessage deliveredMessage : delivered) {
        cached.remove(deliveredMessage);
      }
      this.cache.lastTimeMap.put(Long.valueOf(request.message.chatId), Long.valueOf(lastTime));
      GroupDBUtils.updateLastTextMsgTs(this.cache.context, (int)(request.message.chatId & 0xFFFFFFFFL), lastTime);
      // An emptied cache vector is dropped and the delayed catch-up request armed, as in
      // checkMessageCache.
      if (cached.size() == 0)
      {
        this.cache.messageCacheMap.remove(Long.valueOf(request.message.chatId));
        this.cache.scheduleRequest(request.message.chatId);
      }
    }
    // chats with a gap but no running request get a new one
    for (Map.Entry<Long, Vector<YYMessage>> entry : this.cache.messageCacheMap.entrySet())
    {
      long chatId = entry.getKey().longValue();
      // pendingChatIds holds only chats whose requests are still live, so a chat whose request
      // just finished with a gap left gets a fresh request.
      if (!pendingChatIds.contains(Long.valueOf(chatId)))
      {
        long lastTime = this.cache.lastTimeMap.get(Long.valueOf(chatId)).longValue();
        this.cache.requestGetMissedMessage(entry.getValue().get(0), lastTime);
      }
    }
    // The flag must be cleared first; otherwise scheduleResend would see it set and not post this
    // task again.
    this.cache.resendScheduled = false;
    if (this.cache.messageCacheMap.size() > 0) {
      this.cache.scheduleResend();
    }
  }
}
