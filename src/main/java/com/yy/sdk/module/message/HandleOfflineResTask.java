/*
 * Processes one page of an offline sync response for a group chat. Items are de-duplicated by
 * timestamp, decoded and filtered against the chat's last delivered time. The rest are saved in
 * batches, with signal items dispatched in between. The last time then advances in memory and in
 * the database. Finally the task either asks for the next page through sendSyncRequest, restarting
 * the chat's offline timer count, or, when paging stops, posts a missed-message request and an
 * OnlineMessageTask for the chat.
 */
package com.yy.sdk.module.message;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.GroupDBUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.util.Logger;
import com.yy.sdk.protocol.chat.ChatText;
import com.yy.sdk.protocol.group.GroupNameUpdate;
import com.yy.sdk.protocol.group.SyncRes;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.util.HandlerThreads;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;

final class HandleOfflineResTask
  implements Runnable
{
  final GroupMsgCache cache;
  final SyncRes response;
  
  HandleOfflineResTask(GroupMsgCache cache, SyncRes response)
  {
    this.cache = cache;
    this.response = response;
  }
  
  @Override
  public final void run()
  {
    long lastItemTime = 0L;
    long chatId = ChatUtils.buildChatId(this.response.seqNo, this.response.type);
    if (!this.cache.lastTimeMap.containsKey(Long.valueOf(chatId)))
    {
      long storedTime = GroupDBUtils.getLastTextMsgTs(this.cache.context, this.response.seqNo);
      this.cache.lastTimeMap.put(Long.valueOf(chatId), Long.valueOf(storedTime));
    }
    // lastTime keeps the value from before this page, and the checks after the loop compare it
    // with lastItemTime to see whether the page made progress.
    long lastTime = this.cache.lastTimeMap.get(Long.valueOf(chatId)).longValue();
    Vector<YYMessage> batch = new Vector();
    Vector<Long> seenTimes = new Vector();
    for (GroupNameUpdate item : (Vector<GroupNameUpdate>)this.response.items)
    {
      // Only the first item with a given timestamp is used; later ones do not move lastItemTime.
      if (seenTimes.contains(Long.valueOf(item.timestamp)))
      {
        Logger.verbose("yymeet-message", "GroupMsgCache ignore sid:" + (this.response.seqNo & 0xFFFFFFFFL) + ", sendTime:" + item.timestamp);
        continue;
      }
      // lastItemTime follows the last distinct item, including items skipped below for being
      // empty, of unknown type or undecodable.
      lastItemTime = item.timestamp;
      seenTimes.add(Long.valueOf(lastItemTime));
      if (item.groupName == null) {
        continue;
      }
      if (item.attr > 5)
      {
        Logger.error("yymeet-group", "GroupMsgReader handleGetGroupChatOfflineMessageRes msgtype(" + (int)item.attr + ") unknown.");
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
      // Items at or before the last delivered time are dropped: with lastTime 100, an item at 100
      // is dropped and one at 101 is kept.
      if (lastTime >= item.timestamp)
      {
        Logger.verbose("yymeet-message", "GroupMsgCache ignore sid:" + (this.response.seqNo & 0xFFFFFFFFL) + ", message:" + text + ", lastTextMsgTs:" + lastTime + ", sendTime:" + item.timestamp);
        continue;
      }
      try
      {
        YYMessage message = YYMessage.parseFromText(text);
        if (message == null)
        {
          Logger.error("yymeet-message", "GroupMsgCache.handleGetGroupChatOfflineMessageRes parse fail:" + text);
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
        // The user's own messages are parsed but never saved or dispatched.
        if (item.seqId != this.cache.config.getUid())
        {
          if (message.isSignalMsg())
          {
            // flush the collected messages first so the order is kept
            if (batch.size() > 0)
            {
              this.cache.sender.saveBatch(batch, chatId);
              batch.clear();
            }
            this.cache.signalHandler.dispatchSignal(message.signalData);
            continue;
          }
          batch.add(message);
        }
      }
      catch (Exception e)
      {
        // A failure while parsing or saving skips only that item.
        e.printStackTrace();
      }
    }
    if (batch.size() > 0) {
      this.cache.sender.saveBatch(batch, chatId);
    }
    if ((lastItemTime != 0L) && (lastTime < lastItemTime))
    {
      this.cache.lastTimeMap.put(Long.valueOf(chatId), Long.valueOf(lastItemTime));
      GroupDBUtils.updateLastTextMsgTs(this.cache.context, this.response.seqNo, lastItemTime);
    }
    // Paging continues only when the server reports more items than this page held and the page
    // moved the last time forward. For example, lastTime 100, items at 120 and 150, and extra 5
    // request the next page from 150, while a page with nothing newer ends the fetch instead of
    // repeating the same request.
    if ((this.response.extra > this.response.items.size()) && (lastTime < lastItemTime))
    {
      int sid = this.response.seqNo;
      int timestamp = GroupDBUtils.getGroupTimestamp(this.cache.context, sid);
      int seqId = (int)System.currentTimeMillis();
      this.cache.sender.sendSyncRequest(sid, timestamp, seqId, this.cache.lastTimeMap.get(Long.valueOf(chatId)).longValue());
      Logger.verbose("yymeet-message", "GroupMsgCache resetOfflineTimerCount sid:" + ((int)(chatId & 0xFFFFFFFFL) & 0xFFFFFFFFL));
      // The count goes back to 0 only for chats still marked as fetching.
      if (this.cache.offlineTimerMap.containsKey(Long.valueOf(chatId))) {
        this.cache.offlineTimerMap.put(Long.valueOf(chatId), Integer.valueOf(0));
      }
    }
    else
    {
      this.cache.requestMissedMessages(chatId);
      HandlerThreads.getReqHandler().post(new OnlineMessageTask(this.cache, chatId));
    }
  }
}
