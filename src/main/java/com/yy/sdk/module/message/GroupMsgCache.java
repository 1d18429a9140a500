/*
 * Holds per-chat state for ordering live group messages and filling gaps. Out-of-order messages
 * wait in messageCacheMap, sorted by time, and lastTimeMap tracks the last delivered time,
 * mirrored to the database. resendMap tracks outstanding missed-message requests by sequence
 * number. The Runnable tasks in this package read and write these package-private maps directly:
 * live messages enter through checkMessageCache, gaps trigger requestGetMissedMessage, and
 * scheduleResend drives ResendCheckTask, which retries or gives up on requests and flushes what is
 * cached. Timers are posted to the request handler from HandlerThreads.
 */
package com.yy.sdk.module.message;

import android.content.Context;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.GroupDBUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.util.Logger;
import com.yy.sdk.config.UserConfig;
import com.yy.sdk.protocol.SeqTracker;
import com.yy.sdk.util.HandlerThreads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public final class GroupMsgCache
{
  Context context;
  Runnable offlineRunnable = new OfflineTimerTask(this);
  /**
   * Per-chat count of live messages; AddGroupMessageTask uses it to request missed messages on
   * every eighth message.
   */
  Map<Long, Integer> offlineCountMap;
  /**
   * A chat present here is in an offline fetch, and its live messages are parked in pendingMap
   * meanwhile.
   */
  Map<Long, Integer> offlineTimerMap = new HashMap();
  Map<Long, Vector<YYMessage>> pendingMap;
  private SeqTracker protocolClient;
  Map<Integer, MissedMessageRequest> resendMap = new HashMap();
  private Runnable resendRunnable = new ResendCheckTask(this);
  /**
   * Guards scheduleResend so that repeated calls post ResendCheckTask only once; ResendCheckTask
   * clears it at the end of its run.
   */
  boolean resendScheduled = false;
  /**
   * Chat ids that already have a DelayedRequestTask posted, so a second one is not armed.
   */
  List<Long> requestQueue;
  SignalMsgHandler signalHandler;
  GroupMsgReader sender;
  public int sequence = 0;
  Map<Long, Vector<YYMessage>> messageCacheMap;
  Map<Long, Long> lastTimeMap;
  UserConfig config;
  
  public GroupMsgCache(GroupMsgReader sender, Context context, UserConfig config)
  {
    this.sender = sender;
    this.context = context;
    this.config = config;
    this.messageCacheMap = new HashMap();
    this.pendingMap = new HashMap();
    this.lastTimeMap = new HashMap();
    this.requestQueue = new ArrayList();
    this.offlineCountMap = new HashMap();
    this.protocolClient = new SeqTracker();
    this.protocolClient.ensureWindow(519811);
    this.protocolClient.ensureWindow(519043);
  }
  
  // inserts the message ordered by time unless one with the same time is already cached
  private Vector<YYMessage> cacheMessage(YYMessage message, long chatId)
  {
    Vector<YYMessage> messages = this.messageCacheMap.get(Long.valueOf(chatId));
    if (messages == null)
    {
      messages = new Vector();
      this.messageCacheMap.put(Long.valueOf(chatId), messages);
    }
    int count = messages.size();
    int index = 0;
    boolean duplicate = false;
    // Walks past every message not newer than the new one. With times [10, 20, 30], a new 25 goes
    // in at index 2, while a new 20 is seen as a duplicate and left out.
    while (index < count)
    {
      YYMessage cached = messages.get(index);
      if (message.time < cached.time) {
        break;
      }
      if (message.time == cached.time) {
        duplicate = true;
      }
      index++;
    }
    if (!duplicate) {
      messages.insertElementAt(message, index);
    }
    // The returned vector is the one stored in the map, so the caller's removals change the cache.
    return messages;
  }
  
  public final void reset()
  {
    Logger.debug("yymeet-message", "GroupMsgCache reset.");
    // Cancelling both runnables and clearing the flag lets scheduleResend post again after the
    // reset.
    this.resendScheduled = false;
    HandlerThreads.getReqHandler().removeCallbacks(this.resendRunnable);
    HandlerThreads.getReqHandler().removeCallbacks(this.offlineRunnable);
    this.messageCacheMap.clear();
    this.pendingMap.clear();
    this.lastTimeMap.clear();
    this.offlineCountMap.clear();
    this.offlineTimerMap.clear();
    this.protocolClient.removeWindow(519811);
    this.protocolClient.removeWindow(519043);
    this.protocolClient.ensureWindow(519811);
    this.protocolClient.ensureWindow(519043);
  }
  
  public final void setSignalHandler(SignalMsgHandler handler)
  {
    this.signalHandler = handler;
  }
  
  public final void requestMissedMessages(long chatId)
  {
    HandlerThreads.getReqHandler().post(new SendMissedRequestTask(this, chatId));
  }
  
  final void scheduleRequest(long chatId)
  {
    if (!this.requestQueue.contains(Long.valueOf(chatId)))
    {
      this.requestQueue.add(Long.valueOf(chatId));
      HandlerThreads.getReqHandler().postDelayed(new DelayedRequestTask(this, chatId), 30000L);
    }
  }
  
  final boolean checkMessageCache(YYMessage message, long chatId)
  {
    Vector<YYMessage> delivered = new Vector();
    Vector<YYMessage> cached = cacheMessage(message, chatId);
    // Unboxed without a null check, so callers must have stored a last time for this chat first.
    long lastTime = this.lastTimeMap.get(Long.valueOf(chatId)).longValue();
    long lastDeliveredTime = 0L;
    // deliver cached messages as long as they continue the chain from the last delivered one
    for (YYMessage cachedMessage : cached)
    {
      Logger.verbose("yymeet-message", "GroupMsgCache checkMessageCache one groupPreTime:" + cachedMessage.groupPreTime + ", lastTime:" + lastTime);
      // A groupPreTime of 0 always passes, so a chain-start message is delivered regardless of
      // lastTime. Example: with lastTime 100 and cached pre/time pairs 100/150, 150/200 and
      // 250/300, the first two are delivered and the loop stops at the third.
      if ((cachedMessage.groupPreTime != lastTime) && (cachedMessage.groupPreTime != 0L)) {
        break;
      }
      if (cachedMessage.isSignalMsg()) {
        this.signalHandler.dispatchSignal(cachedMessage.signalData);
      } else {
        this.sender.saveIncoming(cachedMessage, chatId);
      }
      this.lastTimeMap.put(Long.valueOf(chatId), Long.valueOf(cachedMessage.time));
      lastDeliveredTime = cachedMessage.time;
      delivered.add(cachedMessage);
      lastTime = cachedMessage.time;
    }
    // Only the final delivered time is written to the database, once per call.
    if (lastDeliveredTime != 0L) {
      GroupDBUtils.updateLastTextMsgTs(this.context, (int)(0xFFFFFFFFL & chatId), lastDeliveredTime);
    }
    // Removal happens after the loop because removing from a Vector during for-each iteration
    // throws ConcurrentModificationException.
    for (YYMessage deliveredMessage : delivered) {
      cached.remove(deliveredMessage);
    }
    Logger.verbose("yymeet-message", "GroupMsgCache checkMessageCache msgVector size:" + cached.size() + ", lastTime:" + lastTime);
    if (cached.size() > 0)
    {
      // The earliest still-blocked message bounds the requested gap, running from lastTime to its
      // time.
      requestGetMissedMessage(cached.get(0), lastTime);
    }
    else
    {
      this.messageCacheMap.remove(Long.valueOf(chatId));
      scheduleRequest(chatId);
    }
    Logger.verbose("yymeet-message", "GroupMsgCache checkMessageCache mMessageCacheMap size:" + this.messageCacheMap.size());
    if (this.messageCacheMap.size() > 0) {
      scheduleResend();
    }
    return true;
  }
  
  final void requestGetMissedMessage(YYMessage message, long lastTime)
  {
    // A value of 0 means no earlier request for this chat was found; if several match, only the
    // last one in map order is kept.
    int oldSeq = 0;
    for (Map.Entry<Integer, MissedMessageRequest> entry : this.resendMap.entrySet())
    {
      MissedMessageRequest request = entry.getValue();
      if (request.message.equals(message))
      {
        Logger.verbose("yymeet-message", "GroupMsgCache requestGetMissedMessage but return msg time:" + message.time + ", msg chatId:" + message.chatId);
        return;
      }
      if (request.message.chatId == message.chatId) {
        oldSeq = request.seq;
      }
    }
    // The duplicate check runs first, so a repeat call for the same message returns even when
    // lastTime is 0.
    if (lastTime == 0L)
    {
      Logger.error("yymeet-message", "GroupMsgCache requestGetMissedMessage lastTime == 0");
      return;
    }
    // an older request for the same chat is replaced
    if (oldSeq != 0) {
      this.resendMap.remove(Integer.valueOf(oldSeq));
    }
    MissedMessageRequest request = new MissedMessageRequest(this, (byte) 0);
    request.message = message;
    request.seq = nextSequence();
    // ResendCheckTask adds one tick per run starting from 3, resends at 20 and 40, and gives up at
    // 60.
    request.ticks = 3;
    request.time = lastTime;
    request.responseReceived = false;
    this.resendMap.put(Integer.valueOf(request.seq), request);
    this.sender.requestMissedMessage(message.chatId, lastTime, message.time, request.seq);
  }
  
  final int nextSequence()
  {
    // Seeded from the low 32 bits of the current time in milliseconds on first use, or after
    // wrapping to 0, then counting up by one.
    if (this.sequence == 0) {
      this.sequence = ((int)System.currentTimeMillis());
    }
    int seq = this.sequence;
    this.sequence = (seq + 1);
    return seq;
  }
  
  final void scheduleResend()
  {
    if (!this.resendScheduled)
    {
      HandlerThreads.getReqHandler().removeCallbacks(this.resendRunnable);
      HandlerThreads.getReqHandler().postDelayed(this.resendRunnable, 100L);
      this.resendScheduled = true;
    }
  }
  
  public final void waitFetchGroupOfflineMsg()
  {
    Logger.verbose("yymeet-message", "GroupMsgCache waitFetchGroupOfflineMsg");
    // Any earlier offline timer is cancelled so only one is pending. Every group from the database
    // is then marked as fetching with count 0 before the timer fires one second later.
    HandlerThreads.getReqHandler().removeCallbacks(this.offlineRunnable);
    Map timestamps = GroupDBUtils.getGroupTimestamps(this.context);
    for (Object item : timestamps.entrySet())
    {
      Map.Entry entry = (Map.Entry)item;
      int sid = ((Integer)entry.getKey()).intValue();
      int timestamp = ((Integer)entry.getValue()).intValue();
      this.offlineTimerMap.put(Long.valueOf(ChatUtils.buildChatId(sid, timestamp)), Integer.valueOf(0));
    }
    HandlerThreads.getReqHandler().postDelayed(this.offlineRunnable, 1000L);
  }
}
