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

/**
 * Orders group messages per chat (long key). A message is held until its groupPreTime links back
 * to the chat's lastTimeMap entry. Gaps are filled with missed-message requests tracked in
 * resendMap.
 */
public final class GroupMsgCache
{
  Context context;
  Runnable offlineRunnable = new OfflineTimerTask(this);
  Map<Long, Integer> offlineCountMap;
  Map<Long, Integer> offlineTimerMap = new HashMap();
  Map<Long, Vector<YYMessage>> pendingMap;
  private SeqTracker protocolClient;
  Map<Integer, MissedMessageRequest> resendMap = new HashMap();
  private Runnable resendRunnable = new ResendCheckTask(this);
  boolean resendScheduled = false;
  List<Long> requestQueue;
  SignalMsgHandler signalHandler;
  GroupMsgReader sender;
  public int sequence = 0;
  Map<Long, Vector<YYMessage>> messageCacheMap;
  Map<Long, Long> lastTimeMap;
  UserConfig config;
  
  public GroupMsgCache(GroupMsgReader paramGroupMsgReader, Context paramContext, UserConfig paramUserConfig)
  {
    this.sender = paramGroupMsgReader;
    this.context = paramContext;
    this.config = paramUserConfig;
    this.messageCacheMap = new HashMap();
    this.pendingMap = new HashMap();
    this.lastTimeMap = new HashMap();
    this.requestQueue = new ArrayList();
    this.offlineCountMap = new HashMap();
    this.protocolClient = new SeqTracker();
    // The same two windows are removed and ensured again in reset().
    this.protocolClient.ensureWindow(519811);
    this.protocolClient.ensureWindow(519043);
  }
  
  // inserts the message ordered by time unless one with the same time is already cached
  private Vector<YYMessage> cacheMessage(YYMessage paramYYMessage, long paramLong)
  {
    // The returned vector is the live cached one. Insertion goes after every entry with an earlier
    // or equal time. Times [10,20,30] plus 25 gives [10,20,25,30]; a second message with time 20
    // is not inserted.
    Vector<YYMessage> localVector = this.messageCacheMap.get(Long.valueOf(paramLong));
    if (localVector == null)
    {
      localVector = new Vector();
      this.messageCacheMap.put(Long.valueOf(paramLong), localVector);
    }
    int i = localVector.size();
    int j = 0;
    boolean bool = false;
    while (j < i)
    {
      YYMessage localYYMessage = localVector.get(j);
      if (paramYYMessage.time < localYYMessage.time) {
        break;
      }
      if (paramYYMessage.time == localYYMessage.time) {
        bool = true;
      }
      j++;
    }
    if (!bool) {
      localVector.insertElementAt(paramYYMessage, j);
    }
    return localVector;
  }
  
  public final void reset()
  {
    Logger.debug("yymeet-message", "GroupMsgCache reset.");
    // Cleared so the next scheduleResend() can post again. resendMap, requestQueue and sequence
    // are kept.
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
  
  public final void setSignalHandler(SignalMsgHandler paramSignalMsgHandler)
  {
    this.signalHandler = paramSignalMsgHandler;
  }
  
  public final void requestMissedMessages(long paramLong)
  {
    HandlerThreads.getReqHandler().post(new SendMissedRequestTask(this, paramLong));
  }
  
  final void scheduleRequest(long paramLong)
  {
    // At most one delayed request per chat at a time. DelayedRequestTask removes the id after 30
    // s.
    if (!this.requestQueue.contains(Long.valueOf(paramLong)))
    {
      this.requestQueue.add(Long.valueOf(paramLong));
      HandlerThreads.getReqHandler().postDelayed(new DelayedRequestTask(this, paramLong), 30000L);
    }
  }
  
  final boolean checkMessageCache(YYMessage paramYYMessage, long paramLong)
  {
    Vector<YYMessage> localVector1 = new Vector();
    Vector<YYMessage> localVector2 = cacheMessage(paramYYMessage, paramLong);
    // Requires a lastTimeMap entry for this chat; a missing one fails here on unboxing. Always
    // returns true.
    long l2 = this.lastTimeMap.get(Long.valueOf(paramLong)).longValue();
    long l1 = 0L;
    // deliver cached messages as long as they continue the chain from the last delivered one
    for (YYMessage localYYMessage : localVector2)
    {
      Logger.verbose("yymeet-message", "GroupMsgCache checkMessageCache one groupPreTime:" + localYYMessage.groupPreTime + ", lastTime:" + l2);
      // A groupPreTime of 0 is accepted as a link. With lastTime 100 and cached (pre 100, t 150),
      // (pre 150, t 200), (pre 300, t 400), the first two are delivered and lastTime becomes 200.
      if ((localYYMessage.groupPreTime != l2) && (localYYMessage.groupPreTime != 0L)) {
        break;
      }
      if (localYYMessage.isSignalMsg()) {
        this.signalHandler.dispatchSignal(localYYMessage.signalData);
      } else {
        this.sender.saveIncoming(localYYMessage, paramLong);
      }
      this.lastTimeMap.put(Long.valueOf(paramLong), Long.valueOf(localYYMessage.time));
      l1 = localYYMessage.time;
      localVector1.add(localYYMessage);
      l2 = localYYMessage.time;
    }
    // Zero means nothing was delivered, so the database is left unchanged.
    if (l1 != 0L) {
      GroupDBUtils.updateLastTextMsgTs(this.context, (int)(0xFFFFFFFFL & paramLong), l1);
    }
    // Removed after the loop; removing inside the for-each would throw
    // ConcurrentModificationException.
    for (YYMessage localYYMessage : localVector1) {
      localVector2.remove(localYYMessage);
    }
    Logger.verbose("yymeet-message", "GroupMsgCache checkMessageCache msgVector size:" + localVector2.size() + ", lastTime:" + l2);
    if (localVector2.size() > 0)
    {
      // A gap remains: ask for messages between lastTime and the first cached one, e.g. 200 up to
      // 400.
      requestGetMissedMessage(localVector2.get(0), l2);
    }
    else
    {
      this.messageCacheMap.remove(Long.valueOf(paramLong));
      scheduleRequest(paramLong);
    }
    Logger.verbose("yymeet-message", "GroupMsgCache checkMessageCache mMessageCacheMap size:" + this.messageCacheMap.size());
    if (this.messageCacheMap.size() > 0) {
      scheduleResend();
    }
    return true;
  }
  
  final void requestGetMissedMessage(YYMessage paramYYMessage, long paramLong)
  {
    // Holds the key of an existing request for the same chat. If there are several, the last one
    // iterated wins.
    int i = 0;
    for (Map.Entry<Integer, MissedMessageRequest> localEntry : this.resendMap.entrySet())
    {
      MissedMessageRequest request = localEntry.getValue();
      // Stops here if the same message is already requested. This check runs before the lastTime
      // check.
      if (request.message.equals(paramYYMessage))
      {
        Logger.verbose("yymeet-message", "GroupMsgCache requestGetMissedMessage but return msg time:" + paramYYMessage.time + ", msg chatId:" + paramYYMessage.chatId);
        return;
      }
      if (request.message.chatId == paramYYMessage.chatId) {
        i = request.seq;
      }
    }
    if (paramLong == 0L)
    {
      Logger.error("yymeet-message", "GroupMsgCache requestGetMissedMessage lastTime == 0");
      return;
    }
    // an older request for the same chat is replaced
    if (i != 0) {
      this.resendMap.remove(Integer.valueOf(i));
    }
    MissedMessageRequest request = new MissedMessageRequest(this, (byte) 0);
    request.message = paramYYMessage;
    request.seq = nextSequence();
    // ResendCheckTask adds one per tick, resends at 20 and 40, and drops the request at 60.
    // Starting at 3 makes the first resend come after 17 ticks.
    request.ticks = 3;
    request.time = paramLong;
    request.responseReceived = false;
    this.resendMap.put(Integer.valueOf(request.seq), request);
    this.sender.requestMissedMessage(paramYYMessage.chatId, paramLong, paramYYMessage.time, request.seq);
  }
  
  /**
   * Seeded from the low 32 bits of the clock on first use, then incremented. It wraps past
   * Integer.MAX_VALUE and is seeded again if it reaches 0.
   */
  final int nextSequence()
  {
    if (this.sequence == 0) {
      this.sequence = ((int)System.currentTimeMillis());
    }
    int i = this.sequence;
    this.sequence = (i + 1);
    return i;
  }
  
  final void scheduleResend()
  {
    // Prevents stacking several posts of the same runnable. ResendCheckTask and reset() clear the
    // flag.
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
    HandlerThreads.getReqHandler().removeCallbacks(this.offlineRunnable);
    // Every stored group gets a 0 counter in offlineTimerMap. While that entry exists,
    // AddGroupMessageTask holds new messages for the chat in pendingMap.
    Map localMap = GroupDBUtils.getGroupTimestamps(this.context);
    for (Object localObject : localMap.entrySet())
    {
      Map.Entry localEntry = (Map.Entry)localObject;
      int i = ((Integer)localEntry.getKey()).intValue();
      int j = ((Integer)localEntry.getValue()).intValue();
      this.offlineTimerMap.put(Long.valueOf(ChatUtils.buildChatId(i, j)), Integer.valueOf(0));
    }
    HandlerThreads.getReqHandler().postDelayed(this.offlineRunnable, 1000L);
  }
}
