/*
 * Processes one page of a missed-message response for a group chat. Each item is decoded, and
 * items newer than the chat's last delivered time are delivered through the signal handler or
 * GroupMsgReader.saveIncoming; the last time then advances in memory and in the database.
 * Afterwards, the MissedMessageRequest stored under the response's page is marked answered when
 * the page is complete, or another ResendCheckTask run is requested when the server reports more
 * items. Cached out-of-order messages are flushed by ResendCheckTask, not here.
 */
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

final class HandleMissedResTask
  implements Runnable
{
  final GroupMsgCache cache;
  final GroupListResPacket response;
  
  HandleMissedResTask(GroupMsgCache cache, GroupListResPacket response)
  {
    this.cache = cache;
    this.response = response;
  }
  
  @Override
  public final void run()
  {
    long chatId = ChatUtils.buildChatId(this.response.resCode, this.response.appId);
    long lastItemTime = 0L;
    long lastTime;
    if (!this.cache.lastTimeMap.containsKey(Long.valueOf(chatId)))
    {
      // The database value is cached even when it is 0, unlike in AddGroupMessageTask.
      lastTime = GroupDBUtils.getLastTextMsgTs(this.cache.context, this.response.resCode);
      this.cache.lastTimeMap.put(Long.valueOf(chatId), Long.valueOf(lastTime));
    }
    else
    {
      lastTime = this.cache.lastTimeMap.get(Long.valueOf(chatId)).longValue();
    }
    MissedMessageRequest request = this.cache.resendMap.get(Integer.valueOf(this.response.page));
    for (GroupNameUpdate item : (Vector<GroupNameUpdate>)this.response.groups)
    {
      // Set before any skip, so the stored last time moves past every item, including undecodable
      // ones. It is the last item's timestamp, not the largest.
      lastItemTime = item.timestamp;
      if (item.groupName == null) {
        continue;
      }
      // Item types above 5 are skipped. Type 5 is carried as raw bytes, and the others are decoded
      // as a ChatText in little-endian order.
      if (item.attr > 5)
      {
        Logger.error("yymeet-group", "GroupMsgReader handleGetMissedGroupChatMessageRes msgtype(" + (int)item.attr + ") unknown.");
        continue;
      }
      boolean isSignal = false;
      if (item.attr == 5) {
        isSignal = true;
      }
      String text;
      if (isSignal)
      {
        text = new String(item.groupName);
      }
      else
      {
        ChatText chatText = new ChatText();
        try
        {
          ByteBuffer textBuf = ByteBuffer.wrap(item.groupName);
          textBuf.order(ByteOrder.LITTLE_ENDIAN);
          chatText.unmarshall(textBuf);
          text = chatText.attachment;
        }
        catch (InvalidProtocolData e)
        {
          e.printStackTrace();
          continue;
        }
      }
      // Every accepted item ends in continue, so only items not newer than the last time reach the
      // ignore log below.
      if ((lastTime < item.timestamp) && ((request == null) || (request.seq == this.response.page)))
      {
        try
        {
          YYMessage message = YYMessage.parseFromText(text);
          if (message == null)
          {
            Logger.error("yymeet-message", "GroupMsgCache.handleGetMissedGroupChatMessageRes parse fail:" + text);
            continue;
          }
          if (item.attr == 5) {
            message.markSignalMsg();
          }
          message.uid = item.seqId;
          message.chatId = chatId;
          message.direction = 1;
          message.status = 8;
          message.content = text;
          message.signalData = item.groupName;
          message.time = item.timestamp;
          message.seq = ((int)System.currentTimeMillis());
          Logger.verbose("yymeet-message", "handleGetMissedGroupChatMessageRes msg time:" + message.time + ", sid:" + ((int)(0xFFFFFFFFL & chatId) & 0xFFFFFFFFL) + ", sender:" + (item.seqId & 0xFFFFFFFFL) + ", myUid:" + (this.cache.config.getUid() & 0xFFFFFFFFL));
          // own messages are not delivered again
          if (item.seqId != this.cache.config.getUid())
          {
            if (message.isSignalMsg())
            {
              this.cache.signalHandler.dispatchSignal(message.signalData);
              continue;
            }
            this.cache.sender.saveIncoming(message, chatId);
          }
          continue;
        }
        catch (Exception e)
        {
          e.printStackTrace();
          continue;
        }
      }
      Logger.verbose("yymeet-message", "GroupMsgCache GetMissedRes ignore sid:" + (this.response.resCode & 0xFFFFFFFFL) + ", message:" + text + ", lastTextMsgTs:" + lastTime + ", sendTime:" + item.timestamp);
    }
    // Example: with lastTime 100 and items at 120 and 150, 150 is stored; a page whose last item
    // is at 90 leaves 100 in place.
    if ((lastItemTime != 0L) && (lastTime < lastItemTime))
    {
      this.cache.lastTimeMap.put(Long.valueOf(chatId), Long.valueOf(lastItemTime));
      GroupDBUtils.updateLastTextMsgTs(this.cache.context, this.response.resCode, lastItemTime);
    }
    // Once marked, the request is dropped on ResendCheckTask's next run, which then flushes the
    // chat's cached messages.
    if ((request != null) && (this.response.total == this.response.groups.size())) {
      request.responseReceived = true;
    }
    // more messages are left on the server
    if (this.response.total > this.response.groups.size()) {
      this.cache.scheduleResend();
    }
  }
}
