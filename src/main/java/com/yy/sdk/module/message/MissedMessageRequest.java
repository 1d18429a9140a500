/*
 * Holds per-request fields (seq, ticks, time, a response flag and a message) bound to one
 * GroupMsgCache, with no behaviour of its own.
 */
package com.yy.sdk.module.message;

import com.yy.iheima.datatypes.YYMessage;

final class MissedMessageRequest
{
  int seq;
  int ticks;
  long time;
  boolean responseReceived;
  YYMessage message;
  final GroupMsgCache cache;

  private MissedMessageRequest(GroupMsgCache groupMsgCache)
  {
    this.cache = groupMsgCache;
  }

  /**
   * The byte argument is not read; it only selects this package-visible constructor over the
   * private one.
   */
  MissedMessageRequest(GroupMsgCache groupMsgCache, byte ignored)
  {
    this(groupMsgCache);
  }
}
