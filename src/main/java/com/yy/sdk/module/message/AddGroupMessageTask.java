package com.yy.sdk.module.message;

import com.yy.iheima.content.GroupDBUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.util.Logger;

import java.util.Vector;

/**
 * Runs on the request handler thread for one incoming group message of chat sid.
 */
final class AddGroupMessageTask
  implements Runnable
{
  final GroupMsgCache cache;
  final YYMessage message;
  final long sid;
  
  AddGroupMessageTask(GroupMsgCache paramGroupMsgCache, YYMessage paramYYMessage, long paramLong)
  {
    this.cache = paramGroupMsgCache;
    this.message = paramYYMessage;
    this.sid = paramLong;
  }
  
  @Override
  public final void run()
  {
    Logger.verbose("yymeet-message", "addGroupMessage time:" + this.message.time + ", preTime:" + this.message.groupPreTime + ", sid:" + ((int)(this.sid & 0xFFFFFFFFL) & 0xFFFFFFFFL) + ", text:" + this.message.content);
    // while offline messages are being fetched, new messages are held back
    if (this.cache.offlineTimerMap.containsKey(Long.valueOf(this.sid)))
    {
      Vector<YYMessage> localVector = this.cache.pendingMap.get(Long.valueOf(this.sid));
      if (localVector == null)
      {
        localVector = new Vector();
        this.cache.pendingMap.put(Long.valueOf(this.sid), localVector);
      }
      localVector.add(this.message);
      return;
    }
    // The low 32 bits of sid are the group id used for the database.
    int i = (int)(this.sid & 0xFFFFFFFFL);
    long l1;
    if (this.cache.lastTimeMap.containsKey(Long.valueOf(this.sid)))
    {
      l1 = this.cache.lastTimeMap.get(Long.valueOf(this.sid)).longValue();
    }
    else
    {
      l1 = GroupDBUtils.getLastTextMsgTs(this.cache.context, i);
      // A database value of 0 is not cached, so the next message reads it again.
      if (l1 != 0L) {
        this.cache.lastTimeMap.put(Long.valueOf(this.sid), Long.valueOf(l1));
      }
    }
    Logger.verbose("yymeet-message", "GroupMsgCache isYYMessageValid sid:" + (i & 0xFFFFFFFFL) + " , groupPreTime:" + this.message.groupPreTime + " , time:" + this.message.time + " , lastTextMsgTs:" + l1);
    boolean bool;
    // 0 and -1 both count as having no known last time.
    if ((l1 != 0L) && (l1 != -1L))
    {
      // A message not later than lastTime is only logged and otherwise dropped.
      bool = l1 < this.message.time;
    }
    else
    {
      // no known last timestamp: this message starts the chain
      l1 = this.message.time;
      this.message.groupPreTime = 0L;
      // Cached gap messages are discarded because the chain restarts here. With groupPreTime 0,
      // checkMessageCache delivers this message at once.
      this.cache.messageCacheMap.remove(Long.valueOf(this.sid));
      this.cache.lastTimeMap.put(Long.valueOf(this.sid), Long.valueOf(this.message.time));
      GroupDBUtils.updateLastTextMsgTs(this.cache.context, i, l1);
      bool = true;
    }
    if (!bool) {
      Logger.error("yymeet-message", "isYYMessageValid return not valid lastTextMsgTs:" + l1 + ", msgtime:" + this.message.time);
    }
    if (bool) {
      this.cache.checkMessageCache(this.message, this.sid);
    }
    this.cache.scheduleRequest(this.sid);
    // Per-chat counter starting at 1. Every 8th message (counts 8, 16, ...) also triggers an
    // immediate missed-message request.
    if (!this.cache.offlineCountMap.containsKey(Long.valueOf(this.sid))) {
      this.cache.offlineCountMap.put(Long.valueOf(this.sid), Integer.valueOf(1));
    }
    Integer localInteger = this.cache.offlineCountMap.get(Long.valueOf(this.sid));
    if (localInteger.intValue() % 8 == 0) {
      this.cache.requestMissedMessages(this.sid);
    }
    this.cache.offlineCountMap.put(Long.valueOf(this.sid), Integer.valueOf(localInteger.intValue() + 1));
  }
}
