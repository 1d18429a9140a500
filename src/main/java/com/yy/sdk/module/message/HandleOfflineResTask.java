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

/**
 * Handles one page of offline messages. seqNo is the group id and type the second part of the chat
 * id.
 */
final class HandleOfflineResTask
  implements Runnable
{
  final GroupMsgCache cache;
  final SyncRes response;
  
  HandleOfflineResTask(GroupMsgCache paramGroupMsgCache, SyncRes paramSyncRes)
  {
    this.cache = paramGroupMsgCache;
    this.response = paramSyncRes;
  }
  
  @Override
  public final void run()
  {
    long l2 = 0L;
    long l1 = ChatUtils.buildChatId(this.response.seqNo, this.response.type);
    if (!this.cache.lastTimeMap.containsKey(Long.valueOf(l1)))
    {
      long l3 = GroupDBUtils.getLastTextMsgTs(this.cache.context, this.response.seqNo);
      this.cache.lastTimeMap.put(Long.valueOf(l1), Long.valueOf(l3));
    }
    // The entry always exists here, because the block above fills it when missing.
    long l4 = this.cache.lastTimeMap.get(Long.valueOf(l1)).longValue();
    Vector<YYMessage> localObject = new Vector();
    Vector<Long> localVector = new Vector();
    for (GroupNameUpdate localGroupNameUpdate : (Vector<GroupNameUpdate>)this.response.items)
    {
      // Only the first item with a given timestamp is processed. The timestamp is recorded before
      // the null and parse checks, so a broken first copy still blocks later ones.
      if (localVector.contains(Long.valueOf(localGroupNameUpdate.timestamp)))
      {
        Logger.verbose("yymeet-message", "GroupMsgCache ignore sid:" + (this.response.seqNo & 0xFFFFFFFFL) + ", sendTime:" + localGroupNameUpdate.timestamp);
        continue;
      }
      // Ends as the last distinct timestamp in the response, not the largest one.
      l2 = localGroupNameUpdate.timestamp;
      localVector.add(Long.valueOf(l2));
      if (localGroupNameUpdate.groupName == null) {
        continue;
      }
      if (localGroupNameUpdate.attr > 5)
      {
        Logger.error("yymeet-group", "GroupMsgReader handleGetGroupChatOfflineMessageRes msgtype(" + (int)localGroupNameUpdate.attr + ") unknown.");
        continue;
      }
      boolean bool = false;
      if (localGroupNameUpdate.attr == 5) {
        bool = true;
      }
      String str;
      if (bool)
      {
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
      // Compared with lastTime as it was at the start of the page.
      if (l4 >= localGroupNameUpdate.timestamp)
      {
        Logger.verbose("yymeet-message", "GroupMsgCache ignore sid:" + (this.response.seqNo & 0xFFFFFFFFL) + ", message:" + str + ", lastTextMsgTs:" + l4 + ", sendTime:" + localGroupNameUpdate.timestamp);
        continue;
      }
      try
      {
        YYMessage localYYMessage = YYMessage.parseFromText(str);
        if (localYYMessage == null)
        {
          Logger.error("yymeet-message", "GroupMsgCache.handleGetGroupChatOfflineMessageRes parse fail:" + str);
          continue;
        }
        if (localGroupNameUpdate.attr == 5) {
          localYYMessage.markSignalMsg();
        }
        localYYMessage.uid = localGroupNameUpdate.seqId;
        localYYMessage.chatId = l1;
        localYYMessage.direction = 1;
        localYYMessage.status = 8;
        localYYMessage.content = str;
        localYYMessage.signalData = localGroupNameUpdate.groupName;
        localYYMessage.time = localGroupNameUpdate.timestamp;
        localYYMessage.seq = ((int)System.currentTimeMillis());
        // Own messages are dropped. Others are batched unless they are signals.
        if (localGroupNameUpdate.seqId != this.cache.config.getUid())
        {
          if (localYYMessage.isSignalMsg())
          {
            // flush the collected messages first so the order is kept
            if (localObject.size() > 0)
            {
              this.cache.sender.saveBatch(localObject, l1);
              localObject.clear();
            }
            this.cache.signalHandler.dispatchSignal(localYYMessage.signalData);
            continue;
          }
          localObject.add(localYYMessage);
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
    if (localObject.size() > 0) {
      this.cache.sender.saveBatch(localObject, l1);
    }
    // Only moves forward.
    if ((l2 != 0L) && (l4 < l2))
    {
      this.cache.lastTimeMap.put(Long.valueOf(l1), Long.valueOf(l2));
      GroupDBUtils.updateLastTextMsgTs(this.cache.context, this.response.seqNo, l2);
    }
    // Another page is requested only while the server reports more and this page advanced
    // lastTime. A page that did not advance ends the fetch instead of repeating it.
    if ((this.response.extra > this.response.items.size()) && (l4 < l2))
    {
      int i = this.response.seqNo;
      int j = GroupDBUtils.getGroupTimestamp(this.cache.context, i);
      // Low 32 bits of the clock used as the request sequence.
      int k = (int)System.currentTimeMillis();
      this.cache.sender.sendSyncRequest(i, j, k, this.cache.lastTimeMap.get(Long.valueOf(l1)).longValue());
      Logger.verbose("yymeet-message", "GroupMsgCache resetOfflineTimerCount sid:" + ((int)(l1 & 0xFFFFFFFFL) & 0xFFFFFFFFL));
      if (this.cache.offlineTimerMap.containsKey(Long.valueOf(l1))) {
        // Restarts this chat's offline timer count while another page is pending.
        this.cache.offlineTimerMap.put(Long.valueOf(l1), Integer.valueOf(0));
      }
    }
    else
    {
      // Fetch finished: look for missed messages and hand the chat over to OnlineMessageTask.
      this.cache.requestMissedMessages(l1);
      HandlerThreads.getReqHandler().post(new OnlineMessageTask(this.cache, l1));
    }
  }
}
