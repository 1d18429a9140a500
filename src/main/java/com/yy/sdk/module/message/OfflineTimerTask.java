/*
 * Counts how long each group has waited in the cache's offlineTimerMap by adding one per run.
 * Groups that reach 20 are removed and passed to requestMissedMessages. The cache's
 * offlineRunnable is posted again one second later while any group is still waiting.
 */
package com.yy.sdk.module.message;

import com.yy.iheima.util.Logger;
import com.yy.sdk.util.HandlerThreads;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class OfflineTimerTask
  implements Runnable
{
  final GroupMsgCache cache;

  OfflineTimerTask(GroupMsgCache cache)
  {
    this.cache = cache;
  }

  @Override
  public final void run()
  {
    Logger.verbose("yymeet-message", "GroupMsgCache mGroupOfflineTimerTask");
    HashMap waiting = new HashMap();
    HashMap expired = new HashMap();
    Iterator iterator = this.cache.offlineTimerMap.entrySet().iterator();
    // Groups still waiting get one more tick; those that reached the limit are handed over below
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      // A count of 19 becomes 20 and expires, while 18 becomes 19 and waits another run.
      Integer count = Integer.valueOf(1 + ((Integer)entry.getValue()).intValue());
      if (count.intValue() < 20)
        waiting.put(entry.getKey(), count);
      else
        expired.put(entry.getKey(), count);
    }
    // The map is replaced before the expired groups are requested, so requestMissedMessages
    // already sees them removed.
    this.cache.offlineTimerMap = waiting;
    Iterator expiredIterator = expired.entrySet().iterator();
    while (expiredIterator.hasNext())
    {
      Map.Entry expiredEntry = (Map.Entry)expiredIterator.next();
      this.cache.requestMissedMessages(((Long)expiredEntry.getKey()).longValue());
    }
    Logger.verbose("yymeet-message", "GroupMsgCache mGroupOfflineTimerTask size:" + this.cache.offlineTimerMap.size());
    if (this.cache.offlineTimerMap.size() > 0)
    {
      // Removing first leaves exactly one delayed post of offlineRunnable from this run. An empty
      // map posts nothing, which ends the cycle.
      HandlerThreads.getReqHandler().removeCallbacks(this.cache.offlineRunnable);
      HandlerThreads.getReqHandler().postDelayed(this.cache.offlineRunnable, 1000L);
    }
  }
}
