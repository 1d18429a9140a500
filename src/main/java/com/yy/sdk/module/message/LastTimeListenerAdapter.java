/*
 * Forwards group-manager last-time callbacks to the reader's cache by posting a LastTimeUpdateTask
 * on the request handler thread. Because of this, the cache's map and the database are updated
 * there instead of on the calling thread.
 */
package com.yy.sdk.module.message;

import com.yy.sdk.util.HandlerThreads;

final class LastTimeListenerAdapter
  implements LastTimeListener
{
  final GroupMsgReader reader;

  LastTimeListenerAdapter(GroupMsgReader reader)
  {
    this.reader = reader;
  }

  @Override
  public final void onLastTimeUpdated(long sid, long lastTime)
  {
    GroupMsgCache cache = this.reader.cache;
    HandlerThreads.getReqHandler().post(new LastTimeUpdateTask(cache, sid, lastTime));
  }
}
