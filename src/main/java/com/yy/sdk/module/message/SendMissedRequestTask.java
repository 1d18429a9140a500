/*
 * Sends a last-time update for one group chat as a TokenPacket. The packet carries the group sid
 * (the low 32 bits of the chat id), the group timestamp from the database, a new sequence number
 * and the last delivered time. Nothing is sent when no last time is known or it is 0.
 */
package com.yy.sdk.module.message;

import com.yy.iheima.content.GroupDBUtils;
import com.yy.sdk.protocol.group.TokenPacket;

final class SendMissedRequestTask
  implements Runnable
{
  final GroupMsgCache cache;
  final long sid;
  
  SendMissedRequestTask(GroupMsgCache cache, long sid)
  {
    this.cache = cache;
    this.sid = sid;
  }
  
  @Override
  public final void run()
  {
    int groupSid = (int)(0xFFFFFFFFL & this.sid);
    int timestamp = GroupDBUtils.getGroupTimestamp(this.cache.context, groupSid);
    Long lastTime = this.cache.lastTimeMap.get(Long.valueOf(this.sid));
    TokenPacket req = null;
    if ((lastTime != null) && (lastTime.longValue() != 0L))
    {
      req = new TokenPacket();
      req.appId = groupSid;
      req.type = timestamp;
      req.flags = this.cache.nextSequence();
      req.uid = lastTime.longValue();
    }
    if (req != null) {
      this.cache.sender.sendLastTimeUpdate(req);
    }
  }
}
