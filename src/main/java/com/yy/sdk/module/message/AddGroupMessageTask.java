/*
 * Handles one live group message. While an offline fetch is marked for the chat, the message is
 * parked in pendingMap. Otherwise it is checked against the chat's last delivered time and passed
 * to GroupMsgCache.checkMessageCache, which delivers it along with any cached messages it
 * unblocks. Every message that is not parked also arms the 30-second delayed missed-message
 * request and bumps a per-chat counter that triggers an immediate request on every eighth message.
 */
package com.yy.sdk.module.message;

import com.yy.iheima.content.GroupDBUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.util.Logger;

import java.util.Vector;

final class AddGroupMessageTask
  implements Runnable
{
  final GroupMsgCache cache;
  final YYMessage message;
  final long sid;
  
  AddGroupMessageTask(GroupMsgCache cache, YYMessage message, long sid)
  {
    this.cache = cache;
    this.message = message;
    this.sid = sid;
  }
  
  @Override
  public final void run()
  {
    Logger.verbose("yymeet-message", "addGroupMessage time:" + this.message.time + ", preTime:" + this.message.groupPreTime + ", sid:" + ((int)(this.sid & 0xFFFFFFFFL) & 0xFFFFFFFFL) + ", text:" + this.message.content);
    // while offline messages are being fetched, new messages are held back
    if (this.cache.offlineTimerMap.containsKey(Long.valueOf(this.sid)))
    {
      Vector<YYMessage> pending = this.cache.pendingMap.get(Long.valueOf(this.sid));
      if (pending == null)
      {
        pending = new Vector();
        this.cache.pendingMap.put(Long.valueOf(this.sid), pending);
      }
      pending.add(this.message);
      return;
    }
    // The group sid is the low 32 bits of the chat id, as used for the database calls.
    int groupSid = (int)(this.sid & 0xFFFFFFFFL);
    long lastTime;
    if (this.cache.lastTimeMap.containsKey(Long.valueOf(this.sid)))
    {
      lastTime = this.cache.lastTimeMap.get(Long.valueOf(this.sid)).longValue();
    }
    else
    {
      // A zero from the database is not cached, so the lookup repeats for later messages until a
      // time is stored.
      lastTime = GroupDBUtils.getLastTextMsgTs(this.cache.context, groupSid);
      if (lastTime != 0L) {
        this.cache.lastTimeMap.put(Long.valueOf(this.sid), Long.valueOf(lastTime));
      }
    }
    Logger.verbose("yymeet-message", "GroupMsgCache isYYMessageValid sid:" + (groupSid & 0xFFFFFFFFL) + " , groupPreTime:" + this.message.groupPreTime + " , time:" + this.message.time + " , lastTextMsgTs:" + lastTime);
    boolean valid;
    // Zero and -1 both mean no usable last time. Otherwise only a message strictly newer than the
    // last delivered one is accepted: a last time of 500 rejects messages at 500 or 480 and
    // accepts one at 501.
    if ((lastTime != 0L) && (lastTime != -1L))
    {
      valid = lastTime < this.message.time;
    }
    else
    {
      // no known last timestamp: this message starts the chain
      lastTime = this.message.time;
      this.message.groupPreTime = 0L;
      // Recording the time here also guarantees that checkMessageCache finds an entry in
      // lastTimeMap, which it unboxes without a null check. The cleared groupPreTime lets this
      // message pass its chain test.
      this.cache.messageCacheMap.remove(Long.valueOf(this.sid));
      this.cache.lastTimeMap.put(Long.valueOf(this.sid), Long.valueOf(this.message.time));
      GroupDBUtils.updateLastTextMsgTs(this.cache.context, groupSid, lastTime);
      valid = true;
    }
    if (!valid) {
      Logger.error("yymeet-message", "isYYMessageValid return not valid lastTextMsgTs:" + lastTime + ", msgtime:" + this.message.time);
    }
    if (valid) {
      this.cache.checkMessageCache(this.message, this.sid);
    }
    this.cache.scheduleRequest(this.sid);
    // The counter starts at 1, so message n of a chat sees n. The 8th, 16th and so on each trigger
    // an immediate missed-message request.
    if (!this.cache.offlineCountMap.containsKey(Long.valueOf(this.sid))) {
      this.cache.offlineCountMap.put(Long.valueOf(this.sid), Integer.valueOf(1));
    }
    Integer count = this.cache.offlineCountMap.get(Long.valueOf(this.sid));
    if (count.intValue() % 8 == 0) {
      this.cache.requestMissedMessages(this.sid);
    }
    this.cache.offlineCountMap.put(Long.valueOf(this.sid), Integer.valueOf(count.intValue() + 1));
  }
}
