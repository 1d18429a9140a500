package com.yy.sdk.module.message;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.GroupDBUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.util.Logger;
import com.yy.sdk.protocol.chat.ChatText;
import com.yy.sdk.protocol.group.GroupListResPacket;
import com.yy.sdk.protocol.group.GroupNameUpdate;
import com.yy.sdk.proto.InvalidProtocolData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;

/**
 * Handles the reply to requestMissedMessage. response.page is the sequence used as the resendMap
 * key.
 */
final class HandleMissedResTask
  implements Runnable
{
  final GroupMsgCache cache;
  final GroupListResPacket response;
  
  HandleMissedResTask(GroupMsgCache paramGroupMsgCache, GroupListResPacket paramGroupListResPacket)
  {
    this.cache = paramGroupMsgCache;
    this.response = paramGroupListResPacket;
  }
  
  @Override
  public final void run()
  {
    long l3 = ChatUtils.buildChatId(this.response.resCode, this.response.appId);
    long l1 = 0L;
    long l2;
    if (!this.cache.lastTimeMap.containsKey(Long.valueOf(l3)))
    {
      // The database value is cached even when it is 0.
      l2 = GroupDBUtils.getLastTextMsgTs(this.cache.context, this.response.resCode);
      this.cache.lastTimeMap.put(Long.valueOf(l3), Long.valueOf(l2));
    }
    else
    {
      l2 = this.cache.lastTimeMap.get(Long.valueOf(l3)).longValue();
    }
    // Null if the request was replaced or already dropped; the items are then still processed.
    MissedMessageRequest request = this.cache.resendMap.get(Integer.valueOf(this.response.page));
    for (GroupNameUpdate localGroupNameUpdate : (Vector<GroupNameUpdate>)this.response.groups)
    {
      // Taken from every item, including ones skipped below. If items 110 and 120 arrive and 120
      // fails to parse, lastTime still becomes 120.
      l1 = localGroupNameUpdate.timestamp;
      if (localGroupNameUpdate.groupName == null) {
        continue;
      }
      // Types above 5 are unknown. Type 5 carries raw signal bytes; the others carry a
      // little-endian ChatText whose attachment is the text.
      if (localGroupNameUpdate.attr > 5)
      {
        Logger.error("yymeet-group", "GroupMsgReader handleGetMissedGroupChatMessageRes msgtype(" + (int)localGroupNameUpdate.attr + ") unknown.");
        continue;
      }
      boolean bool = false;
      if (localGroupNameUpdate.attr == 5) {
        bool = true;
      }
      String str;
      if (bool)
      {
        // Decoded with the platform default charset.
        str = new String(localGroupNameUpdate.groupName);
      }
      else
      {
        ChatText localChatText = new ChatText();
        try
        {
          ByteBuffer localByteBuffer = ByteBuffer.wrap(localGroupNameUpdate.groupName);
          localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
          localChatText.unmarshall(localByteBuffer);
          str = localChatText.attachment;
        }
        catch (InvalidProtocolData localInvalidProtocolData)
        {
          localInvalidProtocolData.printStackTrace();
          continue;
        }
      }
      // Only items newer than the last time known at the start are used. It is not updated per
      // item.
      if ((l2 < localGroupNameUpdate.timestamp) && ((request == null) || (request.seq == this.response.page)))
      {
        try
        {
          YYMessage localYYMessage = YYMessage.parseFromText(str);
          if (localYYMessage == null)
          {
            Logger.error("yymeet-message", "GroupMsgCache.handleGetMissedGroupChatMessageRes parse fail:" + str);
            continue;
          }
          if (localGroupNameUpdate.attr == 5) {
            localYYMessage.markSignalMsg();
          }
          localYYMessage.uid = localGroupNameUpdate.seqId;
          localYYMessage.chatId = l3;
          localYYMessage.direction = 1;
          localYYMessage.status = 8;
          localYYMessage.content = str;
          localYYMessage.signalData = localGroupNameUpdate.groupName;
          localYYMessage.time = localGroupNameUpdate.timestamp;
          // Low 32 bits of the clock; two messages in the same millisecond get the same value.
          localYYMessage.seq = ((int)System.currentTimeMillis());
          Logger.verbose("yymeet-message", "handleGetMissedGroupChatMessageRes msg time:" + localYYMessage.time + ", sid:" + ((int)(0xFFFFFFFFL & l3) & 0xFFFFFFFFL) + ", sender:" + (localGroupNameUpdate.seqId & 0xFFFFFFFFL) + ", myUid:" + (this.cache.config.getUid() & 0xFFFFFFFFL));
          // own messages are not delivered again
          if (localGroupNameUpdate.seqId != this.cache.config.getUid())
          {
            if (localYYMessage.isSignalMsg())
            {
              this.cache.signalHandler.dispatchSignal(localYYMessage.signalData);
              continue;
            }
            this.cache.sender.saveIncoming(localYYMessage, l3);
          }
          continue;
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
          continue;
        }
      }
      Logger.verbose("yymeet-message", "GroupMsgCache GetMissedRes ignore sid:" + (this.response.resCode & 0xFFFFFFFFL) + ", message:" + str + ", lastTextMsgTs:" + l2 + ", sendTime:" + localGroupNameUpdate.timestamp);
    }
    // Only moves forward.
    if ((l1 != 0L) && (l2 < l1))
    {
      this.cache.lastTimeMap.put(Long.valueOf(l3), Long.valueOf(l1));
      GroupDBUtils.updateLastTextMsgTs(this.cache.context, this.response.resCode, l1);
    }
    // A complete page marks the request as answered, so the next ResendCheckTask tick drops it and
    // delivers the cached messages.
    if ((request != null) && (this.response.total == this.response.groups.size())) {
      request.responseReceived = true;
    }
    // more messages are left on the server
    if (this.response.total > this.response.groups.size()) {
      this.cache.scheduleResend();
    }
  }
}
