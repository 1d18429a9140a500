package com.yy.sdk.module.message;

import com.yy.iheima.content.GroupDBUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.util.Logger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * One tick over the outstanding missed-message requests. While any cached gap remains it posts
 * itself again about every 100 ms.
 */
final class ResendCheckTask
  implements Runnable
{
  final GroupMsgCache cache;
  
  ResendCheckTask(GroupMsgCache paramGroupMsgCache)
  {
    this.cache = paramGroupMsgCache;
  }
  
  @Override
  public final void run()
  {
    // Chats whose request is still running; these are not given a new request below.
    List<Long> localObject1 = new LinkedList();
    List<MissedMessageRequest> localObject2 = new LinkedList();
    Map<Integer, MissedMessageRequest> localObject3 = new HashMap();
    for (Map.Entry<Integer, MissedMessageRequest> localEntry : this.cache.resendMap.entrySet())
    {
      MissedMessageRequest request = localEntry.getValue();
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
      request.ticks += 1;
      // A request is kept while unanswered and under 60 ticks. Starting at 3, that is 57 ticks, or
      // about 5.7 s at 100 ms.
      if ((request.ticks < 60) && (!request.responseReceived))
      {
        localObject3.put(localEntry.getKey(), request);
        localObject1.add(Long.valueOf(request.message.chatId));
        continue;
      }
      Logger.verbose("yymeet-message", "GroupMsgCache handleResendMessages resend timeout or recv Res sid:" + ((int)(request.message.chatId & 0xFFFFFFFFL) & 0xFFFFFFFFL) + ", recRes:" + request.responseReceived);
      localObject2.add(request);
    }
    // Replaced as a whole instead of being mutated during iteration.
    this.cache.resendMap = localObject3;
    // finished or timed out requests: deliver what is cached from that message on
    for (MissedMessageRequest request : localObject2)
    {
      if (request.message == null) {
        continue;
      }
      Vector<YYMessage> localObject4 = this.cache.messageCacheMap.get(Long.valueOf(request.message.chatId));
      if (localObject4 == null) {
        continue;
      }
      // The requested message is delivered even after a timeout. Cached messages then follow only
      // while groupPreTime exactly matches, so 0 does not link here.
      localObject4.remove(request.message);
      this.cache.sender.saveIncoming(request.message, request.message.chatId);
      long l1 = request.message.time;
      Vector<YYMessage> localVector = new Vector();
      for (YYMessage localYYMessage : localObject4)
      {
        if (localYYMessage.groupPreTime != l1) {
          break;
        }
        if (localYYMessage.isSignalMsg()) {
          this.cache.signalHandler.dispatchSignal(localYYMessage.signalData);
        } else {
          this.cache.sender.saveIncoming(localYYMessage, request.message.chatId);
        }
        l1 = localYYMessage.time;
        localVector.add(localYYMessage);
      }
      for (YYMessage localYYMessage : localVector) {
        localObject4.remove(localYYMessage);
      }
      // lastTime becomes the time of the last message delivered in this pass.
      this.cache.lastTimeMap.put(Long.valueOf(request.message.chatId), Long.valueOf(l1));
      GroupDBUtils.updateLastTextMsgTs(this.cache.context, (int)(request.message.chatId & 0xFFFFFFFFL), l1);
      if (localObject4.size() == 0)
      {
        this.cache.messageCacheMap.remove(Long.valueOf(request.message.chatId));
        this.cache.scheduleRequest(request.message.chatId);
      }
    }
    // chats with a gap but no running request get a new one
    for (Map.Entry<Long, Vector<YYMessage>> localEntry : this.cache.messageCacheMap.entrySet())
    {
      long l2 = localEntry.getKey().longValue();
      if (!localObject1.contains(Long.valueOf(l2)))
      {
        // Requires a lastTimeMap entry for every cached chat. requestGetMissedMessage does nothing
        // if this message is already requested or lastTime is 0.
        long l3 = this.cache.lastTimeMap.get(Long.valueOf(l2)).longValue();
        this.cache.requestGetMissedMessage(localEntry.getValue().get(0), l3);
      }
    }
    // Must be cleared before scheduleResend, which otherwise posts nothing and the ticks stop.
    this.cache.resendScheduled = false;
    if (this.cache.messageCacheMap.size() > 0) {
      this.cache.scheduleResend();
    }
  }
}
