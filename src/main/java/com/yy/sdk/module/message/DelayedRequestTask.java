/*
 * Runs 30 seconds after scheduleRequest and posts the missed-message request. It then frees the
 * chat id so a later scheduleRequest can arm another.
 */
package com.yy.sdk.module.message;

final class DelayedRequestTask
  implements Runnable
{
  final GroupMsgCache cache;
  final long sid;
  
  DelayedRequestTask(GroupMsgCache cache, long sid)
  {
    this.cache = cache;
    this.sid = sid;
  }
  
  @Override
  public final void run()
  {
    this.cache.requestMissedMessages(this.sid);
    this.cache.requestQueue.remove(Long.valueOf(this.sid));
  }
}
