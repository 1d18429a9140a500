package com.yy.sdk.module.message;

import com.yy.iheima.datatypes.YYMessage;

final class PendingMessage2
{
  int seq;
  int count;
  long time;
  boolean flag;
  YYMessage message;
  final GroupMsgCache cache;

  private PendingMessage2(GroupMsgCache paramGroupMsgCache)
  {
    this.cache = paramGroupMsgCache;
  }

  /**
   * The byte argument is ignored. This only delegates to the private constructor.
   */
  PendingMessage2(GroupMsgCache paramGroupMsgCache, byte paramByte)
  {
    this(paramGroupMsgCache);
  }
}
