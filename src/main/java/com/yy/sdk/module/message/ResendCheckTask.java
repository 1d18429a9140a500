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
    List<PendingMessage2> localObject2 = new LinkedList();
    Map<Integer, PendingMessage2> localObject3 = new HashMap();
    for (Map.Entry<Integer, PendingMessage2> localEntry : this.cache.resendMap.entrySet())
    {
      PendingMessage2 localPendingMessage2 = localEntry.getValue();
      // Answered requests are dropped below because pending is true.
      if (localPendingMessage2.flag)
      {
        Logger.verbose("yymeet-message", "GroupMsgCache handleResendMessages recv Res sid:" + ((int)(localPendingMessage2.message.chatId & 0xFFFFFFFFL) & 0xFFFFFFFFL));
        localPendingMessage2.count = 0;
      }
      else if (localPendingMessage2.count == 20)
      {
        Logger.verbose("yymeet-message", "GroupMsgCache handleResendMessages resend 1 sid:" + ((int)(localPendingMessage2.message.chatId & 0xFFFFFFFFL) & 0xFFFFFFFFL));
        this.cache.sender.requestMissedMessage(localPendingMessage2.message.chatId, localPendingMessage2.time, localPendingMessage2.message.time, localPendingMessage2.seq);
      }
      else if (localPendingMessage2.count == 40)
      {
        Logger.verbose("yymeet-message", "GroupMsgCache handleResendMessages resend 2 sid:" + ((int)(localPendingMessage2.message.chatId & 0xFFFFFFFFL) & 0xFFFFFFFFL));
        this.cache.sender.requestMissedMessage(localPendingMessage2.message.chatId, localPendingMessage2.time, localPendingMessage2.message.time, localPendingMessage2.seq);
      }
      localPendingMessage2.count += 1;
      // A request is kept while unanswered and under 60 ticks. Starting at 3, that is 57 ticks, or
      // about 5.7 s at 100 ms.
      if ((localPendingMessage2.count < 60) && (!localPendingMessage2.flag))
      {
        localObject3.put(localEntry.getKey(), localPendingMessage2);
        localObject1.add(Long.valueOf(localPendingMessage2.message.chatId));
        continue;
      }
      Logger.verbose("yymeet-message", "GroupMsgCache handleResendMessages resend timeout or recv Res sid:" + ((int)(localPendingMessage2.message.chatId & 0xFFFFFFFFL) & 0xFFFFFFFFL) + ", recRes:" + localPendingMessage2.flag);
      localObject2.add(localPendingMessage2);
    }
    // Replaced as a whole instead of being mutated during iteration.
    this.cache.resendMap = localObject3;
    // finished or timed out requests: deliver what is cached from that message on
    for (PendingMessage2 localPendingMessage2 : localObject2)
    {
      if (localPendingMessage2.message == null) {
        continue;
      }
      Vector<YYMessage> localObject4 = this.cache.messageCacheMap.get(Long.valueOf(localPendingMessage2.message.chatId));
      if (localObject4 == null) {
        continue;
      }
      // The requested message is delivered even after a timeout. Cached messages then follow only
      // while groupPreTime exactly matches, so 0 does not link here.
      localObject4.remove(localPendingMessage2.message);
      this.cache.sender.saveIncoming(localPendingMessage2.message, localPendingMessage2.message.chatId);
      long l1 = localPendingMessage2.message.time;
      Vector<YYMessage> localVector = new Vector();
      for (YYMessage localYYMessage : localObject4)
      {
        if (localYYMessage.groupPreTime != l1) {
          break;
        }
        if (localYYMessage.isSignalMsg()) {
          this.cache.signalHandler.dispatchSignal(localYYMessage.signalData);
        } else {
          this.cache.sender.saveIncoming(localYYMessage, localPendingMessage2.message.chatId);
        }
        l1 = localYYMessage.time;
        localVector.add(localYYMessage);
      }
      for (YYMessage localYYMessage : localVector) {
        localObject4.remove(localYYMessage);
      }
      // lastTime becomes the time of the last message delivered in this pass.
      this.cache.lastTimeMap.put(Long.valueOf(localPendingMessage2.message.chatId), Long.valueOf(l1));
      GroupDBUtils.updateLastTextMsgTs(this.cache.context, (int)(localPendingMessage2.message.chatId & 0xFFFFFFFFL), l1);
      if (localObject4.size() == 0)
      {
        this.cache.messageCacheMap.remove(Long.valueOf(localPendingMessage2.message.chatId));
        this.cache.scheduleRequest(localPendingMessage2.message.chatId);
      }
    }
    // chats with a gap but no running request get a new one
    for (Map.Entry<Long, Vector<YYMessage>> localEntry : this.cache.messageCacheMap.entrySet())
    {
      long l2 = ((Long)localEntry.getKey()).longValue();
      if (!localObject1.contains(Long.valueOf(l2)))
      {
        // Requires a lastTimeMap entry for every cached chat. requestGetMissedMessage does nothing
        // if this message is already requested or lastTime is 0.
        long l3 = ((Long)this.cache.lastTimeMap.get(Long.valueOf(l2))).longValue();
        this.cache.requestGetMissedMessage((YYMessage)localEntry.getValue().get(0), l3);
      }
    }
    // Must be cleared before scheduleResend, which otherwise posts nothing and the ticks stop.
    this.cache.resendScheduled = false;
    if (this.cache.messageCacheMap.size() > 0) {
      this.cache.scheduleResend();
    }
  }
}
