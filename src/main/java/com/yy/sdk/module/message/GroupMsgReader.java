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

/**
 * Decodes group chat packets from the socket and the offline channel and hands the results to the
 * cache on the request handler thread.
 */
public final class GroupMsgReader
  extends MessageReader
{
  GroupMsgCache cache;
  private GroupManagerImpl groupManager;
  private UserConfig userConfig;
  private OfflineDataDispatcher offlineDispatcher;
  private ProtocolSink protocolSink;
  private SeqTracker seqTracker;

  public GroupMsgReader(Context paramContext, ProtocolSink paramProtocolClient, OfflineDataDispatcher paramNetworkService, UserConfig paramUserConfig, GroupManagerImpl paramGroupManager, MessageManager paramMessageManager)
  {
    this.context = paramContext;
    this.protocolSink = paramProtocolClient;
    this.offlineDispatcher = paramNetworkService;
    this.userConfig = paramUserConfig;
    this.groupManager = paramGroupManager;
    this.manager = paramMessageManager;
    // The cache is built before the listener is set. The adapter reads reader.cache on each
    // callback, so it would be null otherwise.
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

  public final void enqueueMessage(SignalMsgHandler paramSignalMsgHandler)
  {
    this.cache.setSignalHandler(paramSignalMsgHandler);
  }

  /**
   * A response whose seq id was already seen for its group is dropped. Otherwise the group is
   * refreshed and the items are queued for the cache.
   */
  public final void handleOfflineMessageRes(SyncRes paramSyncRes)
  {
    Logger.verbose("yymeet-message", "GroupMsgReader handleGetGroupChatOfflineMessageRes sid:" + (0xFFFFFFFFL & paramSyncRes.seqNo) + ", total:" + paramSyncRes.extra + ", size:" + paramSyncRes.items.size() + ", seqId:" + (0xFFFFFFFFL & paramSyncRes.result));
    if (this.seqTracker.checkAndAddKey(519043, paramSyncRes.result, paramSyncRes.seqNo))
    {
      Logger.verbose("yymeet-group", "handleGetGroupChatOfflineMessageRes return for seq is duplicate. seqId:" + paramSyncRes.result);
      return;
    }
    this.groupManager.checkGroupById(paramSyncRes.seqNo, paramSyncRes.type);
    GroupMsgCache localGroupMsgCache = this.cache;
    HandlerThreads.getReqHandler().post(new HandleOfflineResTask(localGroupMsgCache, paramSyncRes));
  }

  @Override
  public final void onPacket(int paramInt, ByteBuffer paramByteBuffer, boolean paramBoolean)
  {
    Logger.verbose("yymeet-message", "GroupMsgReader onData uri:" + paramInt + ", hasHead:" + paramBoolean);
    // The order is set before the header skip so header and body are both read little-endian.
    paramByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
    if (paramBoolean)
      PacketCodec.skipHeader(paramByteBuffer);
    // Each branch catches its own decode error and returns, so a malformed packet is logged and
    // dropped without reaching the cache.
    if (paramInt == 518019)
    {
      GroupDetail localGroupDetail = new GroupDetail();
      try
      {
        if (paramInt == 518019)
          localGroupDetail.unmarshall(paramByteBuffer);
      }
      catch (InvalidProtocolData localInvalidProtocolData1)
      {
        localInvalidProtocolData1.printStackTrace();
        return;
      }
      Logger.verbose("yymeet-message", "GroupMsgReader handleGroupMessage sid:" + (0xFFFFFFFFL & localGroupDetail.appId) + ", timestamp:" + (0xFFFFFFFFL & localGroupDetail.seqId));
      this.groupManager.checkGroupById(localGroupDetail.appId, localGroupDetail.seqId);
      // A message with no body bytes is dropped after the group check.
      if (localGroupDetail.groupName == null)
        return;
      // Types above 5 are rejected before any ack is sent.
      if (localGroupDetail.option > 5)
      {
        Logger.error("yymeet-group", "GroupMsgReader handleGroupMessage return for msgtype(" + (int)localGroupDetail.option + ") unknown.");
        return;
      }
      String str;
      // Type 5 carries plain text, the other types carry a packed chat text
      if (localGroupDetail.option == 5)
      {
        // Decoded with the platform default charset.
        str = new String(localGroupDetail.groupName);
      }
      else
      {
        ChatText localChatText = new ChatText();
        try
        {
          ByteBuffer localByteBuffer = ByteBuffer.wrap(localGroupDetail.groupName);
          localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
          localChatText.unmarshall(localByteBuffer);
          str = localChatText.attachment;
        }
        catch (InvalidProtocolData localInvalidProtocolData)
        {
          localInvalidProtocolData.printStackTrace();
          return;
        }
      }
      // The ack goes out before the body is parsed. A message that then fails to parse, or is the
      // user's own, has still been acknowledged.
      if (localGroupDetail.attr == 1)
      {
        SimpleKeyPacket localSimpleKeyPacket = new SimpleKeyPacket();
        localSimpleKeyPacket.appId = localGroupDetail.appId;
        localSimpleKeyPacket.type = localGroupDetail.seqId;
        localSimpleKeyPacket.uid = localGroupDetail.sendTime;
        Logger.verbose("yymeet-message", "GroupMsgReader sendGroupChatMessageAck sendtime:" + localSimpleKeyPacket.uid);
        this.protocolSink.send(PacketCodec.encode(519299, localSimpleKeyPacket));
      }
      try
      {
        long l = ChatUtils.buildChatId(localGroupDetail.appId, localGroupDetail.seqId);
        YYMessage localYYMessage = YYMessage.parseFromText(str);
        if (localYYMessage == null)
        {
          Logger.error("yymeet-message", "GroupMsgReader.handleGroupMessage parse fail:" + str);
          return;
        }
        if (localGroupDetail.option == 5)
          localYYMessage.markSignalMsg();
        localYYMessage.uid = localGroupDetail.sid;
        localYYMessage.chatId = l;
        localYYMessage.direction = 1;
        localYYMessage.status = 8;
        localYYMessage.content = str;
        localYYMessage.time = localGroupDetail.sendTime;
        localYYMessage.groupPreTime = localGroupDetail.preTime;
        localYYMessage.groupFlag = localGroupDetail.attr;
        // The low 32 bits of the millisecond clock, so it can be negative and repeats about every
        // 49.7 days (2^32 ms).
        localYYMessage.seq = ((int)System.currentTimeMillis());
        // Messages sent by this user are not cached.
        if (localGroupDetail.sid != this.userConfig.getUid())
        {
          GroupMsgCache localGroupMsgCache2 = this.cache;
          HandlerThreads.getReqHandler().post(new AddGroupMessageTask(localGroupMsgCache2, localYYMessage, l));
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
    else if (paramInt == 519811)
    {
      GroupListResPacket localGroupListResPacket = new GroupListResPacket();
      try
      {
        if (paramInt == 519811)
          localGroupListResPacket.unmarshall(paramByteBuffer);
        Logger.verbose("yymeet-message", "GroupMsgReader handleGetMissedGroupChatMessageRes sid:" + (0xFFFFFFFFL & localGroupListResPacket.resCode) + ", total:" + localGroupListResPacket.total + ", size:" + localGroupListResPacket.groups.size() + ", seq:" + localGroupListResPacket.page);
        // page serves as the seq id. A repeat is dropped before the group check or any cache work.
        if (this.seqTracker.checkAndAddSeq(519811, localGroupListResPacket.page))
        {
          Logger.verbose("yymeet-group", "handleGetMissedGroupChatMessage return for seq is duplicate. seqId:" + localGroupListResPacket.page);
          return;
        }
        this.groupManager.checkGroupById(localGroupListResPacket.resCode, localGroupListResPacket.appId);
        GroupMsgCache localGroupMsgCache1 = this.cache;
        HandlerThreads.getReqHandler().post(new HandleMissedResTask(localGroupMsgCache1, localGroupListResPacket));
        return;
      }
      catch (InvalidProtocolData localInvalidProtocolData2)
      {
        localInvalidProtocolData2.printStackTrace();
        return;
      }
    }
    else if (paramInt == 518531)
    {
      SimpleAckPacket localSimpleAckPacket = new SimpleAckPacket();
      try
      {
        if (paramInt == 518531)
          localSimpleAckPacket.unmarshall(paramByteBuffer);
        // This response is only logged.
        Logger.verbose("yymeet-message", "GroupMsgReader handlePCS_UpdateGroupChatMessageLastTimeRes sid:" + localSimpleAckPacket.resCode);
        return;
      }
      catch (InvalidProtocolData localInvalidProtocolData3)
      {
        localInvalidProtocolData3.printStackTrace();
        return;
      }
    }
  }

  /**
   * Asks for at most 150 missed messages between the two times. It returns the given seq id so the
   * caller can match the response.
   */
  public final int requestMissedMessage(long paramLong1, long paramLong2, long paramLong3, int paramInt)
  {
    ReportPacket localReportPacket = new ReportPacket();
    // Only the low 32 bits of the group id are sent. For example, 0x100000005 becomes 5.
    localReportPacket.appId = (int)(paramLong1 & 0xFFFFFFFFL);
    localReportPacket.sid = GroupDBUtils.getGroupTimestamp(this.context, localReportPacket.appId);
    localReportPacket.subId = paramInt;
    localReportPacket.startTime = paramLong2;
    localReportPacket.endTime = paramLong3;
    localReportPacket.level = 150;
    Logger.verbose("yymeet-message", "GroupMsgReader requestGetMissedMessage sid:" + (0xFFFFFFFFL & localReportPacket.appId) + ", timestamp:" + localReportPacket.sid + " , time1:" + paramLong2 + " , time2:" + paramLong3 + " , seqId:" + paramInt + " , maxCount:150");
    this.protocolSink.send(PacketCodec.encode(519555, localReportPacket));
    return localReportPacket.subId;
  }

  /**
   * Dropping and recreating the windows clears the seq history, so seq ids seen before the reset
   * are accepted again.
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

  public final void sendLastTimeUpdate(TokenPacket paramTokenPacket)
  {
    Logger.verbose("yymeet-message", "GroupMsgReader sendUpdateUpdateGroupChatMessageLastTime sid:" + (0xFFFFFFFFL & paramTokenPacket.appId) + ", lastTime:" + paramTokenPacket.uid);
    // Unlike the other requests, this one goes through trySend, tagged with the uri whose
    // responses onPacket logs.
    this.protocolSink.trySend(PacketCodec.encode(518275, paramTokenPacket), 518531);
  }

  public final void sendSyncRequest(int paramInt1, int paramInt2, int paramInt3, long paramLong)
  {
    LongShortReq localLongShortReq = new LongShortReq();
    localLongShortReq.appId = paramInt1;
    localLongShortReq.seqId = paramInt2;
    localLongShortReq.sid = paramInt3;
    localLongShortReq.gid = paramLong;
    // 150, the same limit requestMissedMessage sends as maxCount.
    localLongShortReq.flag = 150;
    this.protocolSink.send(PacketCodec.encode(518787, localLongShortReq));
  }

  public final void stop()
  {
    this.cache.reset();
  }

  public final void updateLastTime(long paramLong)
  {
    Logger.verbose("yymeet-message", "GroupMsgReader updateUpdateGroupChatMessageLastTime chatId:" + paramLong);
    this.cache.requestMissedMessages(paramLong);
  }
}
