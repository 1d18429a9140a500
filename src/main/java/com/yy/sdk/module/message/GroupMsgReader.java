/*
 * Receives group chat packets, decodes them and posts the resulting messages and missed-message
 * lists to a GroupMsgCache on the request handler thread. The constructor registers this reader as
 * the callback for three uris with the protocol sink and one with the offline dispatcher. It also
 * gives the group manager a LastTimeListenerAdapter, so last-time updates reach the same cache. A
 * SeqTracker keeps per-uri windows of seen ids that make repeated responses return early. Outgoing
 * requests, acks and last-time updates are encoded with PacketCodec and sent through the protocol
 * sink.
 */
package com.yy.sdk.module.message;

import android.content.Context;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.GroupDBUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.util.Logger;
import com.yy.sdk.config.UserConfig;
import com.yy.sdk.module.group.GroupManagerImpl;
import com.yy.sdk.offline.OfflineDataDispatcher;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.protocol.ProtocolSink;
import com.yy.sdk.protocol.SeqTracker;
import com.yy.sdk.protocol.chat.ChatText;
import com.yy.sdk.protocol.group.GroupDetail;
import com.yy.sdk.protocol.group.GroupListResPacket;
import com.yy.sdk.protocol.group.LongShortReq;
import com.yy.sdk.protocol.group.ReportPacket;
import com.yy.sdk.protocol.group.SimpleAckPacket;
import com.yy.sdk.protocol.group.SimpleKeyPacket;
import com.yy.sdk.protocol.group.SyncRes;
import com.yy.sdk.protocol.group.TokenPacket;
import com.yy.sdk.util.HandlerThreads;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class GroupMsgReader
  extends MessageReader
{
  /**
   * Package-visible so LastTimeListenerAdapter can read it when a last-time callback arrives.
   */
  GroupMsgCache cache;
  private GroupManagerImpl groupManager;
  private UserConfig userConfig;
  private OfflineDataDispatcher offlineDispatcher;
  private ProtocolSink protocolSink;
  private SeqTracker seqTracker;

  public GroupMsgReader(Context context, ProtocolSink protocolSink, OfflineDataDispatcher offlineDispatcher, UserConfig userConfig, GroupManagerImpl groupManager, MessageManager manager)
  {
    this.context = context;
    this.protocolSink = protocolSink;
    this.offlineDispatcher = offlineDispatcher;
    this.userConfig = userConfig;
    this.groupManager = groupManager;
    this.manager = manager;
    // The cache is built before the listener and callbacks are registered, so anything delivered
    // right after registration finds it set.
    this.cache = new GroupMsgCache(this, this.context, this.userConfig);
    this.groupManager.setSubscriptionListener(new LastTimeListenerAdapter(this));
    this.protocolSink.setCallback(518019, this);
    this.protocolSink.setCallback(519811, this);
    this.protocolSink.setCallback(518531, this);
    this.offlineDispatcher.registerHandler(518019, this);
    this.seqTracker = new SeqTracker();
    // Duplicate-seq windows for the response uris whose seq ids are checked.
    this.seqTracker.ensureWindow(519811);
    this.seqTracker.ensureWindow(518531);
    this.seqTracker.ensureWindow(519043);
  }

  /**
   * Only passes the handler to the cache; no message is queued here.
   */
  public final void enqueueMessage(SignalMsgHandler handler)
  {
    this.cache.setSignalHandler(handler);
  }

  /**
   * A response whose seq id was already seen for its group is dropped. Otherwise the group is
   * refreshed and the items are queued for the cache.
   */
  public final void handleOfflineMessageRes(SyncRes res)
  {
    // Masking with 0xFFFFFFFFL logs int fields as unsigned; for example, -1 prints as 4294967295.
    Logger.verbose("yymeet-message", "GroupMsgReader handleGetGroupChatOfflineMessageRes sid:" + (0xFFFFFFFFL & res.seqNo) + ", total:" + res.extra + ", size:" + res.items.size() + ", seqId:" + (0xFFFFFFFFL & res.result));
    // The 519043 window is checked with result as the id and seqNo as the key. A true result
    // returns before checkGroupById runs and before anything is posted.
    if (this.seqTracker.checkAndAddKey(519043, res.result, res.seqNo))
    {
      Logger.verbose("yymeet-group", "handleGetGroupChatOfflineMessageRes return for seq is duplicate. seqId:" + res.result);
      return;
    }
    this.groupManager.checkGroupById(res.seqNo, res.type);
    HandlerThreads.getReqHandler().post(new HandleOfflineResTask(this.cache, res));
  }

  @Override
  public final void onPacket(int uri, ByteBuffer data, boolean hasHead)
  {
    Logger.verbose("yymeet-message", "GroupMsgReader onData uri:" + uri + ", hasHead:" + hasHead);
    // Packets are little-endian, so the byte order must be set before the header is skipped or any
    // field is unmarshalled.
    data.order(ByteOrder.LITTLE_ENDIAN);
    if (hasHead)
      PacketCodec.skipHeader(data);
    if (uri == 518019)
    {
      GroupDetail groupMsg = new GroupDetail();
      try
      {
        if (uri == 518019)
          groupMsg.unmarshall(data);
      }
      catch (InvalidProtocolData e)
      {
        e.printStackTrace();
        return;
      }
      Logger.verbose("yymeet-message", "GroupMsgReader handleGroupMessage sid:" + (0xFFFFFFFFL & groupMsg.appId) + ", timestamp:" + (0xFFFFFFFFL & groupMsg.seqId));
      // The group check runs for every decoded message, including those dropped by the checks that
      // follow.
      this.groupManager.checkGroupById(groupMsg.appId, groupMsg.seqId);
      if (groupMsg.groupName == null)
        return;
      // Types above 5 are logged and dropped, so only types up to 5 go on to be parsed.
      if (groupMsg.option > 5)
      {
        Logger.error("yymeet-group", "GroupMsgReader handleGroupMessage return for msgtype(" + (int)groupMsg.option + ") unknown.");
        return;
      }
      String text;
      // Type 5 carries plain text, the other types carry a packed chat text
      if (groupMsg.option == 5)
      {
        text = new String(groupMsg.groupName);
      }
      else
      {
        ChatText chatText = new ChatText();
        try
        {
          ByteBuffer textBuf = ByteBuffer.wrap(groupMsg.groupName);
          textBuf.order(ByteOrder.LITTLE_ENDIAN);
          chatText.unmarshall(textBuf);
          text = chatText.attachment;
        }
        catch (InvalidProtocolData e)
        {
          e.printStackTrace();
          return;
        }
      }
      // With attr 1, an ack echoing appId, seqId and sendTime is sent as uri 519299. This happens
      // before the text is parsed, so the ack goes out even when parsing fails below.
      if (groupMsg.attr == 1)
      {
        SimpleKeyPacket ack = new SimpleKeyPacket();
        ack.appId = groupMsg.appId;
        ack.type = groupMsg.seqId;
        ack.uid = groupMsg.sendTime;
        Logger.verbose("yymeet-message", "GroupMsgReader sendGroupChatMessageAck sendtime:" + ack.uid);
        this.protocolSink.send(PacketCodec.encode(519299, ack));
      }
      try
      {
        // The chat id is built from appId and seqId, the same pair passed to checkGroupById.
        long chatId = ChatUtils.buildChatId(groupMsg.appId, groupMsg.seqId);
        YYMessage message = YYMessage.parseFromText(text);
        if (message == null)
        {
          Logger.error("yymeet-message", "GroupMsgReader.handleGroupMessage parse fail:" + text);
          return;
        }
        // Type 5 messages are flagged as signal messages after parsing.
        if (groupMsg.option == 5)
          message.markSignalMsg();
        message.uid = groupMsg.sid;
        message.chatId = chatId;
        message.direction = 1;
        message.status = 8;
        message.content = text;
        message.time = groupMsg.sendTime;
        message.groupPreTime = groupMsg.preTime;
        message.groupFlag = groupMsg.attr;
        // seq takes the low 32 bits of the current millisecond time, so it can be negative.
        message.seq = ((int)System.currentTimeMillis());
        // Messages whose sender equals the current uid are not added. Only messages from other
        // senders are posted to the cache.
        if (groupMsg.sid != this.userConfig.getUid())
        {
          HandlerThreads.getReqHandler().post(new AddGroupMessageTask(this.cache, message, chatId));
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    else if (uri == 519811)
    {
      GroupListResPacket missedRes = new GroupListResPacket();
      try
      {
        if (uri == 519811)
          missedRes.unmarshall(data);
        Logger.verbose("yymeet-message", "GroupMsgReader handleGetMissedGroupChatMessageRes sid:" + (0xFFFFFFFFL & missedRes.resCode) + ", total:" + missedRes.total + ", size:" + missedRes.groups.size() + ", seq:" + missedRes.page);
        // Unlike the offline response, this check uses page alone, with no group key, against the
        // 519811 window.
        if (this.seqTracker.checkAndAddSeq(519811, missedRes.page))
        {
          Logger.verbose("yymeet-group", "handleGetMissedGroupChatMessage return for seq is duplicate. seqId:" + missedRes.page);
          return;
        }
        this.groupManager.checkGroupById(missedRes.resCode, missedRes.appId);
        HandlerThreads.getReqHandler().post(new HandleMissedResTask(this.cache, missedRes));
        return;
      }
      catch (InvalidProtocolData e)
      {
        e.printStackTrace();
        return;
      }
    }
    else if (uri == 518531)
    {
      SimpleAckPacket lastTimeRes = new SimpleAckPacket();
      try
      {
        if (uri == 518531)
          lastTimeRes.unmarshall(data);
        // The last-time response is only logged; no other state changes.
        Logger.verbose("yymeet-message", "GroupMsgReader handlePCS_UpdateGroupChatMessageLastTimeRes sid:" + lastTimeRes.resCode);
        return;
      }
      catch (InvalidProtocolData e)
      {
        e.printStackTrace();
        return;
      }
    }
  }

  /**
   * appId takes the low 32 bits of chatId; for example, 0x100000005 gives 5. The stored group
   * timestamp for that group goes into sid, at most 150 messages are requested between the two
   * times, and the caller's seqId is returned unchanged.
   */
  public final int requestMissedMessage(long chatId, long startTime, long endTime, int seqId)
  {
    ReportPacket req = new ReportPacket();
    req.appId = (int)(chatId & 0xFFFFFFFFL);
    req.sid = GroupDBUtils.getGroupTimestamp(this.context, req.appId);
    req.subId = seqId;
    req.startTime = startTime;
    req.endTime = endTime;
    req.level = 150;
    Logger.verbose("yymeet-message", "GroupMsgReader requestGetMissedMessage sid:" + (0xFFFFFFFFL & req.appId) + ", timestamp:" + req.sid + " , time1:" + startTime + " , time2:" + endTime + " , seqId:" + seqId + " , maxCount:150");
    this.protocolSink.send(PacketCodec.encode(519555, req));
    return req.subId;
  }

  /**
   * Dropping each window and creating it again discards the ids seen so far, so responses seen
   * before reset are accepted again afterwards.
   */
  public final void reset()
  {
    Logger.debug("yymeet-message", "GroupMsgCache reset.");
    this.seqTracker.removeWindow(519811);
    this.seqTracker.removeWindow(518531);
    this.seqTracker.removeWindow(519043);
    this.seqTracker.ensureWindow(519811);
    this.seqTracker.ensureWindow(518531);
    this.seqTracker.ensureWindow(519043);
    this.cache.reset();
  }

  public final void sendLastTimeUpdate(TokenPacket req)
  {
    Logger.verbose("yymeet-message", "GroupMsgReader sendUpdateUpdateGroupChatMessageLastTime sid:" + (0xFFFFFFFFL & req.appId) + ", lastTime:" + req.uid);
    // Unlike the other requests, this one goes through trySend, tagged with the uri whose
    // responses onPacket logs.
    this.protocolSink.trySend(PacketCodec.encode(518275, req), 518531);
  }

  public final void sendSyncRequest(int sid, int timestamp, int seqId, long lastTime)
  {
    // The arguments land in differently named fields: timestamp goes to seqId, seqId to sid and
    // lastTime to gid, while flag is fixed at 150.
    LongShortReq req = new LongShortReq();
    req.appId = sid;
    req.seqId = timestamp;
    req.sid = seqId;
    req.gid = lastTime;
    req.flag = 150;
    this.protocolSink.send(PacketCodec.encode(518787, req));
  }

  /**
   * Clears only the cache; unlike reset, the seq windows keep their recorded ids.
   */
  public final void stop()
  {
    this.cache.reset();
  }

  public final void updateLastTime(long chatId)
  {
    Logger.verbose("yymeet-message", "GroupMsgReader updateUpdateGroupChatMessageLastTime chatId:" + chatId);
    // Only hands chatId to the cache's requestMissedMessages; this method sends nothing directly.
    this.cache.requestMissedMessages(chatId);
  }
}
