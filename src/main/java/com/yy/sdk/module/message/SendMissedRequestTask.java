package com.yy.sdk.module.message;

import com.yy.iheima.content.GroupDBUtils;
import com.yy.sdk.protocol.group.TokenPacket;

final class SendMissedRequestTask
  implements Runnable
{
  final GroupMsgCache cache;
  final long sid;
  
  SendMissedRequestTask(GroupMsgCache paramGroupMsgCache, long paramLong)
  {
    this.cache = paramGroupMsgCache;
    this.sid = paramLong;
  }
  
  @Override
  public final void run()
  {
    // Sends nothing unless a non-zero last time is known for the chat. The packet carries the
    // group id, the group timestamp from the database, a fresh sequence and the last time in uid.
    int i = (int)(0xFFFFFFFFL & this.sid);
    int j = GroupDBUtils.getGroupTimestamp(this.cache.context, i);
    Long localLong = this.cache.lastTimeMap.get(Long.valueOf(this.sid));
    TokenPacket localTokenPacket = null;
    if ((localLong != null) && (localLong.longValue() != 0L))
    {
      localTokenPacket = new TokenPacket();
      localTokenPacket.appId = i;
      localTokenPacket.type = j;
      localTokenPacket.flags = this.cache.nextSequence();
      localTokenPacket.uid = localLong.longValue();
    }
    if (localTokenPacket != null) {
      this.cache.sender.sendLastTimeUpdate(localTokenPacket);
    }
  }
}
