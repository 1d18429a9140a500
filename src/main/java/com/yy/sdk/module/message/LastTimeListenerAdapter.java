package com.yy.sdk.module.message;

import com.yy.sdk.util.HandlerThreads;

/**
 * Forwards last-time updates from the group manager onto the request handler thread. There they
 * run in order with the other cache tasks posted to it.
 */
final class LastTimeListenerAdapter
  implements LastTimeListener
{
  final GroupMsgReader reader;

  LastTimeListenerAdapter(GroupMsgReader paramGroupMsgReader)
  {
    this.reader = paramGroupMsgReader;
  }

  @Override
  public final void onLastTimeUpdated(long paramLong1, long paramLong2)
  {
    GroupMsgCache localGroupMsgCache = this.reader.cache;
    HandlerThreads.getReqHandler().post(new LastTimeUpdateTask(localGroupMsgCache, paramLong1, paramLong2));
  }
}
