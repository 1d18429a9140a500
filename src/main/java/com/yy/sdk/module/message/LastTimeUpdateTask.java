/*
 * Moves a group's cached last time forward and writes the new value to the database, but only when
 * the new time is later than the cached one.
 */
package com.yy.sdk.module.message;

import com.yy.iheima.content.GroupDBUtils;

final class LastTimeUpdateTask
  implements Runnable
{
  final long sid;
  final long lastTime;
  final GroupMsgCache cache;

  LastTimeUpdateTask(GroupMsgCache cache, long sid, long lastTime)
  {
    this.cache = cache;
    this.sid = sid;
    this.lastTime = lastTime;
  }

  @Override
  public final void run()
  {
    Long cachedTime = this.cache.lastTimeMap.get(this.sid);
    // For example, with 100 cached, 150 updates both the map and the database, while 90 or 100 is
    // ignored. A missing entry always takes the new value.
    if ((cachedTime == null) || (cachedTime.longValue() < this.lastTime))
    {
      this.cache.lastTimeMap.put(this.sid, this.lastTime);
      // The database call receives the low 32 bits of sid as the group id.
      GroupDBUtils.updateLastTextMsgTs(this.cache.context, (int)(this.sid & 0xFFFFFFFFL), this.lastTime);
    }
  }
}
