/*
 * Switches a group to online handling. It drops the group's counter from offlineTimerMap and
 * replays the messages held in pendingMap for that sid through checkMessageCache.
 */
package com.yy.sdk.module.message;

import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.util.Logger;

import java.util.Iterator;
import java.util.Vector;

final class OnlineMessageTask
  implements Runnable
{
  final long sid;
  final GroupMsgCache cache;

  OnlineMessageTask(GroupMsgCache cache, long sid)
  {
    this.cache = cache;
    this.sid = sid;
  }

  @Override
  public final void run()
  {
    // Logs the low 32 bits of sid as an unsigned value.
    Logger.verbose("yymeet-message", "GroupMsgCache enableOnLineMessageHandle sid:" + (0xFFFFFFFFL & (int)(this.sid & 0xFFFFFFFFL)));
    this.cache.offlineTimerMap.remove(Long.valueOf(this.sid));
    // remove both fetches and clears the list, so each held message is replayed once. A null
    // result means nothing was held.
    Vector pending = (Vector)this.cache.pendingMap.remove(Long.valueOf(this.sid));
    if (pending != null)
    {
      Iterator iterator = pending.iterator();
      while (iterator.hasNext())
        this.cache.checkMessageCache((YYMessage)iterator.next(), this.sid);
    }
  }
}
