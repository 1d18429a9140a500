package com.yy.sdk.module.message;

import com.yy.iheima.util.Logger;
import com.yy.sdk.util.HandlerThreads;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Retry tick for groups waiting on offline messages. Each run raises every group's counter by one.
 * A group is kept while the counter stays below 20.
 */
final class OfflineTimerTask
  implements Runnable
{
  final GroupMsgCache cache;

  OfflineTimerTask(GroupMsgCache paramGroupMsgCache)
  {
    this.cache = paramGroupMsgCache;
  }

  @Override
  public final void run()
  {
    Logger.verbose("yymeet-message", "GroupMsgCache mGroupOfflineTimerTask");
    HashMap localHashMap1 = new HashMap();
    HashMap localHashMap2 = new HashMap();
    Iterator localIterator = this.cache.offlineTimerMap.entrySet().iterator();
    // Groups still waiting get one more tick; those that reached the limit are handed over below
    while (localIterator.hasNext())
    {
      Map.Entry localEntry = (Map.Entry)localIterator.next();
      // A counter of 19 becomes 20 and the group leaves the waiting set, while 18 becomes 19 and
      // waits one more tick.
      Integer localInteger = Integer.valueOf(1 + ((Integer)localEntry.getValue()).intValue());
      if (localInteger.intValue() < 20)
        localHashMap1.put(localEntry.getKey(), localInteger);
      else
        localHashMap2.put(localEntry.getKey(), localInteger);
    }
    // The map is swapped before any request goes out, so expired groups are already gone from
    // offlineTimerMap when requestMissedMessages runs.
    this.cache.offlineTimerMap = localHashMap1;
    Iterator localIterator2 = localHashMap2.entrySet().iterator();
    while (localIterator2.hasNext())
    {
      Map.Entry localEntry2 = (Map.Entry)localIterator2.next();
      this.cache.requestMissedMessages(((Long)localEntry2.getKey()).longValue());
    }
    Logger.verbose("yymeet-message", "GroupMsgCache mGroupOfflineTimerTask size:" + this.cache.offlineTimerMap.size());
    if (this.cache.offlineTimerMap.size() > 0)
    {
      // Removing first keeps at most one tick queued. Ticking stops once no group is waiting.
      HandlerThreads.getReqHandler().removeCallbacks(this.cache.offlineRunnable);
      HandlerThreads.getReqHandler().postDelayed(this.cache.offlineRunnable, 1000L);
    }
  }
}
