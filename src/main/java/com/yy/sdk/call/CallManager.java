/*
 * Runs one call at a time for the SDK: it starts, answers, stops and joins calls, sends their
 * requests through the linkd connection, and passes call events to a UI callback. Incoming
 * protocol messages go through CallMessageDispatcher, whose callbacks (onCallArrived,
 * onCallAccept, onCallEnd and others) turn each event into a CallMessage on a FIFO queue. Only the
 * head of that queue goes to the UI, and the next one goes only after ackCallMsg confirms the
 * head, so the UI sees events strictly in order. currentSession is the shared state behind every
 * public method; a 15-second UI watchdog, restarted by onUIStarted and onUIPing, tears the session
 * down if the UI goes quiet. setLinkdClient and setMissCallSender must be called before starting
 * or answering calls, because several paths use those fields without a null check.
 */
package com.yy.sdk.call;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.os.SystemClock;

import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.content.ContactInfoDao;
import com.yy.iheima.datatypes.YYCallRecord;
import com.yy.iheima.datatypes.YYMissCallMessage;
import com.yy.sdk.app.ReadyListener;
import com.yy.sdk.call.data.CallAcceptInfo;
import com.yy.sdk.call.data.CallAlertingInfo;
import com.yy.sdk.call.data.CallEndInfo;
import com.yy.sdk.call.data.CallExChangeInfo;
import com.yy.sdk.call.data.CallRejectInfo;
import com.yy.sdk.call.data.CallStartAVInfo;
import com.yy.sdk.call.data.CallStartUIInfo;
import com.yy.sdk.config.UserConfig;
import com.yy.sdk.module.group.GroupManagerImpl;
import com.yy.sdk.module.message.MessageManager;
import com.yy.sdk.proto.Sized;
import com.yy.sdk.proto.call.AnswerCallRequest;
import com.yy.sdk.proto.call.CallProtoInfo;
import com.yy.sdk.proto.call.ChannelInfo;
import com.yy.sdk.proto.call.ExChangeRequest;
import com.yy.sdk.proto.call.PYYMediaServerInfo;
import com.yy.sdk.proto.call.RegetMsListRequest;
import com.yy.sdk.proto.call.StartCallRequest;
import com.yy.sdk.protocol.ProtocolSink;
import com.yy.sdk.protocol.ProtocolUtil;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.HandlerThreads;
import com.yy.sdk.util.Logger;
import com.yy.sdk.util.Md5Util;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;

@SuppressLint({"UseSparseArrays"})
public final class CallManager
  extends BaseCallManager
  implements Sized
{
  // Maps each protocol URI to its handler; built only when setLinkdClient receives a non-null
  // client.
  Map handlers = null;
  private CallCallback uiListener;
  // Link used by dispatchToLinkd to send and by startCall and joinChannel to check connectivity.
  ProtocolSink linkdClient = null;
  CallMessageDispatcher messageDispatcher = null;
  private GroupManagerImpl groupListener;
  private MessageManager missCallSender;
  private Context context;
  private UserConfig appConfig;
  // Shared protocol parameters; answerCall changes and then resets its call and media type around
  // each answer it sends.
  CallProtoInfo callInfo = null;
  // Pending UI messages, oldest first; guarded by its own monitor, and the head stays queued until
  // the UI acknowledges it.
  private LinkedList messageQueue = new LinkedList();
  // The single active call; null means getCallState reports 1.
  CallSession currentSession;
  // Shared by nextSessionId (request sequence ids) and by startCall, which hands it to each new
  // CallSession, so both draw from one increasing sequence.
  int sessionCounter = 0;
  int sidCounter = 0;
  // Starts at -1 so the first nextSSrcId call reaches 0 and seeds the counter from the clock.
  int ssrcCounter = -1;
  long lastEventTime = 0L;
  // Set by onUIStarted; while false, notifyUi drops deliveries and the queued head waits for the
  // next onUIStarted or setUiListener.
  boolean uiStarted = false;
  // Posted by scheduleUiTimeout and removed by cancelUiTimeout; the same instance is used for both
  // so removeCallbacks can find it.
  Runnable uiTimeoutTask = new UiAliveTimeoutTask(this);
  private ReadyListener reconnector;

  // Stops the current session when the UI has not pinged in time.
  static void onUIAliveTimeout(CallManager manager)
  {
    // Called when the UI watchdog fires. A session in state 1 is left alone. Otherwise a
    // one-to-one call is stopped with reason 9984 and stop code 512 and a group call leaves its
    // channel. notifyCallIdle then clears the UI queue and queues an idle message flagged as a
    // timeout.
    Logger.verbose("yysdk-call", "onUIAliveTimeout");
    SdkLog.log("yymobilesdk-callinfo", "###### onUIAliveTimeout");
    CallSession session = manager.currentSession;
    if ((session != null) && (session.state != 1))
    {
      Logger.verbose("yysdk-call", "onUIAliveTimeout stop current session");
      SdkLog.log("yymobilesdk-callinfo", "###### onUIAliveTimeout stop current session");
      if (!session.isGroup) {
        session.stopCall(9984, 512);
      } else {
        session.leaveChannel();
      }
      manager.notifyCallIdle(session.info.ssrcId, true);
      manager.currentSession = null;
    }
  }
  
  public CallManager(Context context, UserConfig userConfig)
  {
    // The constructor seeds the session and request counters from the clock by calling each
    // generator once, and cancels notification 1003 so it does not outlive an earlier manager. The
    // protocol type is taken from the current network type.
    this.context = context;
    this.appConfig = userConfig;
    this.messageDispatcher = new CallMessageDispatcher(this.context, this.appConfig, this);
    this.callInfo = new CallProtoInfo();
    this.callInfo.protocolVersion = 2;
    int netType = ProtocolUtil.toNetType(Md5Util.getNetworkType(this.context));
    this.callInfo.protocolType = ProtocolUtil.toProtocolType(netType);
    nextSessionId();
    nextRequestId();
    NotificationHelper.cancelNotification(this.context, 1003);
  }
  
  public final void setGroupListener(GroupManagerImpl groupManager)
  {
    this.groupListener = groupManager;
  }
  
  public final void setMissCallSender(MessageManager messageManager)
  {
    this.missCallSender = messageManager;
  }
  
  public final int getProtocolVersion()
  {
    return this.callInfo.protocolVersion;
  }
  
  public final int getProtocolType()
  {
    return this.callInfo.protocolType;
  }
  
  public final int getNetworkType()
  {
    return Md5Util.getNetworkType(this.context);
  }
  
  public final void setClientVersion()
  {
    // Stores a fixed client version constant in the shared protocol info.
    this.callInfo.clientVersion = 16910080;
  }
  
  public final int getClientVersion()
  {
    return this.callInfo.clientVersion;
  }
  
  public final void setMediaType(int mediaType)
  {
    // Media type is stored in the dsrcId field of the shared protocol info; answerCall copies the
    // session's dsrcId here before sending and clears it back to 0 afterwards.
    this.callInfo.dsrcId = mediaType;
  }
  
  public final void setPorts(int first, int second)
  {
    // Each port is truncated to 16 bits; a value above 65535 keeps only its low 16 bits.
    this.callInfo.firstPort = ((short)first);
    this.callInfo.secondPort = ((short)second);
  }
  
  public final void updateNetworkType()
  {
    // Keeps only the low 8 bits; startCall refreshes it before each one-to-one call so the request
    // reports the current network.
    this.callInfo.networkType = ((byte)Md5Util.getNetworkType(this.context));
  }
  
  public final void setCallType(int callType)
  {
    this.callInfo.callType = callType;
  }
  
  public final CallProtoInfo getCallInfo()
  {
    return this.callInfo;
  }
  
  public final void setLinkdClient(ProtocolSink protocolSink)
  {
    // The same handler instance is registered for all eight URIs on the client, so any of them
    // reaches CallMessageHandler. Passing null clears the client but leaves the earlier handler
    // map in place.
    this.linkdClient = protocolSink;
    if (this.linkdClient != null)
    {
      CallMessageHandler handler = new CallMessageHandler(this);
      this.handlers = new HashMap();
      this.handlers.put(Integer.valueOf(4808), handler);
      this.handlers.put(Integer.valueOf(1224), handler);
      this.handlers.put(Integer.valueOf(1736), handler);
      this.handlers.put(Integer.valueOf(5832), handler);
      this.handlers.put(Integer.valueOf(2340), handler);
      this.handlers.put(Integer.valueOf(2596), handler);
      this.handlers.put(Integer.valueOf(512292), handler);
      this.handlers.put(Integer.valueOf(512804), handler);
      for (Object key : this.handlers.keySet()) {
        this.linkdClient.setCallback(((Integer) key).intValue(), handler);
      }
    }
  }
  
  @Override
  public final int startCall(boolean groupCall, int remoteUid, int callType, int initCallType)
  {
    // Returns the new call's ssrcId, which the caller uses as the handle for stopCall, answerCall,
    // onUIPing and the other calls. It returns -2 when linkd is disconnected and -3 when another
    // call is active.
    SdkLog.log("yymobilesdk-callinfo", "###### startCall state = " + getCallState() + ", to = " + remoteUid + ", groupCall = " + groupCall);
    Logger.verbose("yysdk-call", "startCall remote:" + remoteUid);
    if (!this.linkdClient.isConnected())
    {
      Logger.error("yysdk-call", "startCall return for linkd not connected");
      return -2;
    }
    // A leftover session in state 6 is stopped and dropped so that a new call can start; any other
    // non-idle state blocks the call with -3.
    if ((this.currentSession != null) && (this.currentSession.state == 6))
    {
      this.currentSession.stopCall(6912, 5632);
      this.currentSession = null;
    }
    if (getCallState() != 1)
    {
      Logger.error("yysdk-call", "startCall return for state not Idle State=" + getCallState());
      return -3;
    }
    int ssrcId = nextSSrcId();
    SdkLog.log("yymobilesdk-callinfo", "###### startCall ssrcid = " + (ssrcId & 0xffffffffL));
    CallInfo info;
    // A group call only creates the session and starts the UI watchdog; no request is sent until
    // joinChannel runs.
    if (groupCall)
    {
      info = new CallInfo(this.appConfig.getUid());
      info.uid = this.appConfig.getUid();
      info.ssrcId = ssrcId;
      info.callType = callType;
      this.currentSession = new CallSession(this, info, this.sessionCounter++);
      this.currentSession.setGroup(true);
      cancelUiTimeout();
      scheduleUiTimeout();
      this.uiStarted = false;
      return info.ssrcId;
    }
    updateNetworkType();
    info = new CallInfo(this.appConfig.getUid());
    info.callType = callType;
    info.mediaType = initCallType;
    info.targetUid = remoteUid;
    info.targetUserName = "";
    info.uid = this.appConfig.getUid();
    info.ssrcId = ssrcId;
    info.isContact = isContact(remoteUid);
    // Clears the missed-call sequence for the new outgoing call; missCallSender must already be
    // set.
    this.missCallSender.setCallSeq(0);
    this.currentSession = new CallSession(this, info, this.sessionCounter++);
    CallSession session = this.currentSession;
    Logger.verbose("yysdk-call", "startCall");
    synchronized (session.messenger)
    {
      // The state change and the request are done under the messenger lock so handlers using the
      // same lock see state 2 when the reply arrives.
      session.state = 2;
      CallMessenger sender = session.messenger;
      CallInfo sessionInfo = session.info;
      StartCallRequest request = new StartCallRequest();
      request.seqId = sender.session.listener.nextSessionId();
      // flags records the seqId of the request just sent on this session.
      sender.session.flags = request.seqId;
      request.fromUid = sessionInfo.uid;
      request.sid = sessionInfo.sid;
      // Flags start at 17, add 2 for call type 2 and 0x20 when a sid is already known. For
      // example, call type 2 with sid 0 gives 17 | 2 = 19.
      request.flags = 17;
      if (sessionInfo.callType == 2) {
        request.flags |= 2;
      }
      if (request.sid != 0) {
        request.flags |= 0x20;
      }
      request.users = new Vector<>();
      ChannelInfo channelInfo = new ChannelInfo();
      channelInfo.uid = sessionInfo.uid;
      channelInfo.clientIp = sender.session.listener.getClientIp();
      channelInfo.type = 1;
      request.users.add(channelInfo);
      request.networkType = sender.session.listener.getNetworkType();
      Logger.verbose("yysdk-call", "SendRequestChannel from:" + (sessionInfo.uid & 0xffffffffL));
      byte networkType = sender.session.listener.callInfo.networkType;
      sender.session.channel.refreshNetworkType(networkType, 2);
      sender.dispatchByPCSWrapRequest(4552, request);
    }
    // The request time doubles as join time; startAVServer later reports both along with the last
    // check time.
    session.stats.startTime = SystemClock.elapsedRealtime();
    session.stats.joinTime = session.stats.startTime;
    session.stats.reason = 5632;
    session.aliveState = 2;
    session.logState("startCall ");
    cancelUiTimeout();
    scheduleUiTimeout();
    this.uiStarted = false;
    return info.ssrcId;
  }
  
  @Override
  public final boolean stopCall(int reason, int ssrcId)
  {
    // Reason 5632 gives stop code 256 and any other reason gives 512. The method returns true even
    // when ssrcId matches no session and nothing is stopped.
    int stopReason = 256;
    Logger.verbose("yysdk-call", "stopCall");
    SdkLog.log("yymobilesdk-callinfo", "###### stopCall ssrcid = " + (ssrcId & 0xffffffffL) + ", reason = " + reason);
    if (reason != 5632) {
      stopReason = 512;
    }
    if ((this.currentSession != null) && (this.currentSession.info.ssrcId == ssrcId))
    {
      SdkLog.log("yymobilesdk-callinfo", "###### stopCall mSSrcId == ssrcid ");
      Logger.verbose("yysdk-call", "stopCall mSSrcId == ssrcid ");
      synchronized (this.messageQueue)
      {
        // Pending UI messages for the call are dropped so the UI is not handed events from a call
        // that has just ended.
        this.messageQueue.clear();
      }
      if (!this.currentSession.isGroup) {
        this.currentSession.stopCall(reason, stopReason);
      } else {
        this.currentSession.leaveChannel();
      }
      cancelUiTimeout();
      this.currentSession = null;
      this.uiStarted = false;
      NotificationHelper.cancelNotification(this.context, 1003);
    }
    return true;
  }
  
  @Override
  public final int answerCall(boolean accept, int ssrcId, int type)
  {
    Logger.verbose("yysdk-call", "answerCall accept:" + accept);
    SdkLog.log("yymobilesdk-callinfo", "###### answerCall ssrcid = " + (ssrcId & 0xffffffffL) + ", accept = " + accept + ", type = " + type);
    // Works only for the current session in state 8, which onUIStarted sets for a call that has
    // reached state 7, so the incoming-call UI must start before an answer is accepted. Any other
    // case returns -3.
    if ((this.currentSession != null) && (this.currentSession.state == 8) && (this.currentSession.info.ssrcId == ssrcId))
    {
      Logger.verbose("yysdk-call", "answerCall mSSrcId == ssrcid ");
      SdkLog.log("yymobilesdk-callinfo", "###### answerCall mSSrcId == ssrcid ");
      CallSession session = this.currentSession;
      Logger.verbose("yysdk-call", "answerCall");
      // The alive timer is stopped before answering, whichever way the answer goes.
      session.stopAliveTimer();
      synchronized (session.messenger)
      {
        CallMessenger sender = session.messenger;
        Logger.verbose("yysdk-call", "AnswerCall accept:" + accept + " sid:" + (sender.session.sid & 0xffffffffL) + " from:" + (sender.session.info.uid & 0xffffffffL) + " type:" + (type & 0xffffffffL));
        AnswerCallRequest request = new AnswerCallRequest();
        request.accepted = accept;
        request.sid = sender.session.sid;
        request.uid = sender.session.info.uid;
        if (!accept) {
          // A rejection marks the shared protocol info with call type 8704 before it is copied
          // into the request.
          sender.session.listener.setCallType(8704);
        }
        if (sender.session.info.dsrcId != 0) {
          sender.session.listener.setMediaType(sender.session.info.dsrcId);
        }
        // The request carries the shared callInfo object itself, so acceptType and the temporary
        // call and media types are written into it. The two setters after the dispatch put back
        // media type 0 and call type 5632 for later requests.
        request.protoInfo = sender.session.listener.callInfo;
        request.protoInfo.acceptType = (byte) type;
        sender.dispatchByPCSForwardToPeer(6600, request, sender.session.info.targetUid);
        sender.session.listener.setMediaType(0);
        sender.session.listener.setCallType(5632);
        // Accepting moves the session to state 5, which switchToGroupCall requires, and rejecting
        // moves it to state 9.
        if (accept) {
          session.state = 5;
        } else {
          session.state = 9;
        }
      }
      session.logState("answerCall ");
      return 0;
    }
    return -3;
  }
  
  @Override
  public final void setUiListener(CallCallback callCallback)
  {
    // The queued head is delivered again so a newly attached UI receives the event it has not yet
    // acknowledged; delivery still needs uiStarted to be true.
    this.uiListener = callCallback;
    CallMessage first = null;
    synchronized (this.messageQueue)
    {
      if (!this.messageQueue.isEmpty()) {
        first = (CallMessage)this.messageQueue.getFirst();
      }
    }
    if (first != null) {
      notifyUi(first);
    }
  }
  
  @Override
  public final boolean joinChannel(int sid, int callType, int ssrcId)
  {
    Logger.verbose("yysdk-call", "joinChannel sid=" + (sid & 0xffffffffL));
    SdkLog.log("yymobilesdk-callinfo", "###### joinChannel sid = " + (sid & 0xffffffffL) + ", ssrcid = " + (ssrcId & 0xffffffffL));
    // A call that is not for the current group session is ignored but still reports true.
    if ((this.currentSession == null) || (this.currentSession.info.ssrcId != ssrcId) || (!this.currentSession.isGroup))
    {
      Logger.error("yysdk-call", "joinChannel return mSSrcId = " + (this.currentSession == null ? -1 : this.currentSession.info.ssrcId) + ", ssrcid = " + ssrcId);
      return true;
    }
    SdkLog.log("yymobilesdk-callinfo", "###### joinChannel mSSrcId == ssrcid ");
    // If media servers are already known, no join request is sent and the UI gets the start-AV
    // message at once.
    if ((this.currentSession.info.msInfos != null) && (this.currentSession.info.msInfos.size() > 0))
    {
      SdkLog.log("yymobilesdk-callinfo", "###### joinChannel startAVServer ");
      startAVServer(this.currentSession.info, this.currentSession);
      return true;
    }
    // Returns false only when a join request is needed and linkd is disconnected.
    if (!this.linkdClient.isConnected())
    {
      Logger.error("yysdk-call", "answerCall return for linkd not connected");
      return false;
    }
    // The sid is stored in the session and used as both sid and channel id of the call info;
    // regetMSList and leaveChannel later match on session.sid.
    this.currentSession.sid = sid;
    this.currentSession.info.sid = sid;
    this.currentSession.info.channelId = sid;
    this.currentSession.info.callType = callType;
    CallSession session = this.currentSession;
    Logger.verbose("yysdk-call", "sendJoinChannel");
    synchronized (session.messenger)
    {
      session.messenger.sendJoinChannel(session.info);
    }
    session.logState("sendJoinChannel ");
    return true;
  }
  
  @Override
  public final boolean regetMSList(int sid, int ssrcId)
  {
    Logger.verbose("yysdk-call", "regetMSList sid=" + sid);
    SdkLog.log("yymobilesdk-callinfo", "###### regetMsList sid = " + (sid & 0xffffffffL) + ", ssrcid = " + (ssrcId & 0xffffffffL));
    // Only the current session's sid is accepted; ssrcId is used in the log only.
    if ((this.currentSession == null) || (this.currentSession.sid != sid))
    {
      Logger.error("yysdk-call", "regetMsList sesion not exist sid=" + sid);
      return false;
    }
    SdkLog.log("yymobilesdk-callinfo", "###### regetMsList confirm to send ");
    CallSession session = this.currentSession;
    Logger.verbose("yysdk-call", "sendRegetMS");
    synchronized (session.messenger)
    {
      CallMessenger sender = session.messenger;
      Logger.verbose("yysdk-call", "SendRegetMSList sid=" + (sender.session.sid & 0xffffffffL));
      RegetMsListRequest request = new RegetMsListRequest();
      request.reqId = sender.session.listener.nextSessionId();
      // The session's flags field records the id of the last request, the same as for the start
      // request.
      sender.session.flags = request.reqId;
      request.fromUid = sender.session.listener.appConfig.getUid();
      request.uid = sender.session.listener.appConfig.getUid();
      request.clientIp = sender.session.listener.getClientIp();
      request.sid = sender.session.sid;
      // Uses the same flag rule as startCall: 17, plus 2 for call type 2, plus 0x20 for a non-zero
      // sid.
      request.flag = 17;
      if (sender.session.info.callType == 2) {
        request.flag |= 2;
      }
      if (request.sid != 0) {
        request.flag |= 0x20;
      }
      sender.dispatchByPCSWrapRequest(5576, request);
    }
    session.logState("sendRegetMSList ");
    return true;
  }
  
  @Override
  public final boolean leaveChannel(int sid, int ssrcId)
  {
    Logger.verbose("yysdk-call", "leaveChannel sid=" + (sid & 0xffffffffL));
    SdkLog.log("yymobilesdk-callinfo", "###### leaveChannel sid = " + (sid & 0xffffffffL) + ", ssrcid = " + (ssrcId & 0xffffffffL));
    // Only a group session with a matching sid can leave; ssrcId is used in the log only.
    if ((this.currentSession == null) || (this.currentSession.sid != sid) || (!this.currentSession.isGroup))
    {
      Logger.error("yysdk-call", "leaveChannel mGroupSession not exist sid=" + sid);
      return false;
    }
    SdkLog.log("yymobilesdk-callinfo", "###### leaveChannel confirm to send ");
    this.currentSession.leaveChannel();
    return true;
  }
  
  @Override
  public final boolean exChangeInfo(int toUid, String action, String value, int ssrcId)
  {
    SdkLog.log("yymobilesdk-callinfo", "###### exChangeInfo, to = " + (toUid & 0xffffffffL) + ", ssrcid = " + (ssrcId & 0xffffffffL));
    // The peer must be the current session's target and the session must not be in state 1 or 9;
    // ssrcId is used in the log only.
    if ((this.currentSession == null) || (this.currentSession.info.targetUid != toUid) || (this.currentSession.state == 1) || (this.currentSession.state == 9))
    {
      Logger.error("yysdk-call", "exChangeInfo sesion not exist to=" + toUid);
      return false;
    }
    HashMap infos = new HashMap();
    // Key 0 carries the action and key 1 the value; the receiver reads the same keys in
    // notifyCallExchange's map.
    infos.put(Integer.valueOf(0), action);
    infos.put(Integer.valueOf(1), value);
    SdkLog.log("yymobilesdk-callinfo", "###### exChangeInfo confirm to send, action = " + action + ", val = " + value);
    CallSession session = this.currentSession;
    Logger.verbose("yysdk-call", "exChangeInfo");
    synchronized (session.messenger)
    {
      CallMessenger sender = session.messenger;
      Logger.verbose("yysdk-call", "exChangeInfo to:" + (toUid & 0xffffffffL));
      ExChangeRequest request = new ExChangeRequest();
      request.fromUid = sender.session.info.uid;
      request.toUid = toUid;
      // Keeps only the low 32 bits of the millisecond clock, so the value wraps and may be
      // negative.
      request.timestamp = (int) System.currentTimeMillis();
      request.infoMap = infos;
      sender.dispatchByPCSForwardToPeer(8136, request, toUid);
    }
    session.logState("exChangeInfo ");
    return true;
  }
  
  public final void startAVServer(CallInfo info, CallSession session)
  {
    Logger.verbose("yysdk-call", "startAVServer");
    PYYMediaServerInfo serverInfo = null;
    // Picks the first media server entry whose uid equals the local user's uid; if none matches,
    // no start-AV message is queued and the UI gets nothing.
    if (info.msInfos != null)
    {
      Iterator iterator = info.msInfos.iterator();
      while (iterator.hasNext())
      {
        PYYMediaServerInfo candidate = (PYYMediaServerInfo)iterator.next();
        if (candidate.uid == this.appConfig.getUid())
        {
          serverInfo = candidate;
          break;
        }
      }
    }
    if (serverInfo == null)
    {
      Logger.error("yysdk-call", "startAVServer no res find");
      return;
    }
    CallStartAVInfo avInfo = new CallStartAVInfo();
    avInfo.sid = info.sid;
    avInfo.ssrcId = info.ssrcId;
    // The start, join and last check times of the session are passed on so the UI can report them.
    avInfo.beginTs = session.stats.startTime;
    avInfo.reqTs = session.stats.joinTime;
    avInfo.resTs = session.stats.lastCheckTime;
    avInfo.peerMediaVersion = info.extraM;
    avInfo.peerMediaFlags = info.extraFlags;
    Logger.verbose("yysdk-call", "startAVServer, sid = " + (info.sid & 0xffffffffL) + ", ssrcid = " + (info.ssrcId & 0xffffffffL) + " mBeginTs = " + avInfo.beginTs + " mReqTs = " + avInfo.reqTs + ", avInfo.mResTs = " + avInfo.resTs);
    SdkLog.log("yymobilesdk-callinfo", "###### startAVServer, sid = " + (info.sid & 0xffffffffL) + ", ssrcid = " + (info.ssrcId & 0xffffffffL) + " mReqTs = " + avInfo.reqTs + ", avInfo.mResTs = " + avInfo.resTs);
    // The server info goes in as payload and the AV info as extra; notifyUi case 5 reads them in
    // that same order.
    enqueueMessage(5, avInfo.ssrcId, serverInfo, avInfo);
  }
  
  public final void dispatchToLinkd(ByteBuffer buffer)
  {
    Logger.verbose("yysdk-call", "dispatchToLinkd");
    if ((this.linkdClient != null) && (buffer != null))
    {
      ((Buffer) buffer).rewind();
      this.linkdClient.send(buffer);
    }
  }
  
  public final void onMessage(int uri, ByteBuffer buffer)
  {
    Logger.verbose("yysdk-call", "onLinkdMsgRecv");
    // Every incoming linkd message goes to the dispatcher, which calls back into the on* methods
    // below.
    this.messageDispatcher.dispatchMessage(uri, buffer);
  }
  
  public final void showIncomingCall(int channelId, int fromUid, int sid, int callType, int initCallType, int peerPlatform, int peerVersion, int peerNetworkType, int ssrcId, int dsrcId, int peerStatus, String extra, int missedCall)
  {
    Logger.verbose("yysdk-svc", "showIncomingCall calltype(" + callType + ") initCallType(" + initCallType + ")");
    CallStartUIInfo uiInfo = new CallStartUIInfo();
    uiInfo.channelId = channelId;
    uiInfo.remoteUid = fromUid;
    uiInfo.sid = sid;
    uiInfo.callType = callType;
    uiInfo.initCallType = initCallType;
    uiInfo.peerPlatform = peerPlatform;
    uiInfo.peerVersion = peerVersion;
    uiInfo.peerStatus = peerStatus;
    uiInfo.ssrcId = ssrcId;
    uiInfo.dsrcId = dsrcId;
    uiInfo.peerNetworkType = peerNetworkType;
    uiInfo.extra = extra;
    uiInfo.missedCall = missedCall;
    // With missedCall set to 1, no UI is started: a call record is saved, a missed-call
    // notification is shown, and the method returns.
    if (uiInfo.missedCall == 1)
    {
      YYCallRecord record = new YYCallRecord();
      record.uid = uiInfo.remoteUid;
      // dsrcId serves as the record sequence, so together with uid it identifies the call for the
      // duplicate check below.
      record.seq = uiInfo.dsrcId;
      record.direction = 1;
      record.status = 8;
      // Initial call type 2 is recorded as type 1 and every other type as 0.
      record.callType = uiInfo.initCallType == 2 ? 1 : 0;
      record.duration = 0;
      record.endreason = 6;
      // Holds the uid as an unsigned value, so uid -1 becomes chat id 4294967295.
      record.chatId = (record.uid & 0xffffffffL);
      record.time = System.currentTimeMillis();
      // A call already recorded for this uid and sequence is skipped, so repeated notices of one
      // missed call produce a single record and notification.
      if (CallRecordUtils.hasCallRecord(this.context, record.uid, record.seq))
      {
        Logger.info("yysdk-call", "saveMissCallAndNotify return uid(" + (record.uid & 0xffffffffL) + ") seq(" + record.seq + ")");
        return;
      }
      Logger.verbose("yysdk-call", "saveMissCallAndNotify callType(" + record.callType + ") endreason(" + record.endreason + ")");
      try
      {
        CallRecordUtils.insertCallRecord(this.context, record, record.chatId);
      }
      catch (RemoteException e)
      {
        Logger.error("yysdk-call", "saveMissCallAndNotify RemoteException");
        e.printStackTrace();
      }
      catch (OperationApplicationException e)
      {
        Logger.error("yysdk-call", "saveMissCallAndNotify OperationApplicationException");
        e.printStackTrace();
      }
      // The notification is shown even when inserting the record failed.
      NotificationHelper.notifyMissCall(this.context, record);
      return;
    }
    Logger.verbose("yysdk-call", "sendStartUIIntent ");
    // The broadcast is limited to this app's package and carries the ssrcId, which the UI later
    // passes to getIncomingCall and onUIStarted.
    Intent intent = new Intent("com.yy.mosaic.action.INCOMING_CALL");
    intent.putExtra("call_id", uiInfo.ssrcId);
    intent.setPackage(this.context.getPackageName());
    Logger.info("yysdk-call", "sending incoming call broadcast to package:" + this.context.getPackageName());
    this.context.sendBroadcast(intent);
    // The UI watchdog starts now; if the UI does not start or ping within 15 seconds the session
    // is torn down.
    cancelUiTimeout();
    scheduleUiTimeout();
  }
  
  public final void sendMissCallMessage()
  {
    Logger.verbose("yysdk-call", "sendMissCallMessage.");
    // Uses currentSession without a null check, so it must be called while a session exists.
    if (this.missCallSender != null)
    {
      YYMissCallMessage message = new YYMissCallMessage();
      message.setSenderUid(this.appConfig.getUid());
      message.resetFlag();
      message.setInitCallType(this.currentSession.info.mediaType);
      message.setDrscId(this.currentSession.info.ssrcId);
      message.uid = this.currentSession.info.targetUid;
      // The chat id is the target uid read as unsigned, the same mapping used for call records.
      message.chatId = (0xffffffffL & message.uid);
      message.composeContent();
      this.missCallSender.sendMessage(message);
    }
  }
  
  public final void onCallArrived(int fromUid, CallInfo info)
  {
    Logger.info("yysdk-call", "CALL_ARRIVED mSid=" + (info.sid & 0xffffffffL) + " mFromUid=" + fromUid + " mSSrcId=" + (info.ssrcId & 0xffffffffL) + " mDSrcId=" + (info.dsrcId & 0xffffffffL));
    // Always passes missedCall 0, so a call that arrives through here always takes the broadcast
    // path.
    showIncomingCall(info.channelId, fromUid, info.sid, info.callType, info.mediaType, info.platform, info.version, info.network, info.ssrcId, info.dsrcId, info.extraState, info.targetUserName, 0);
  }
  
  public final void onCallAlerting(int fromUid, CallInfo info)
  {
    CallAlertingInfo alertingInfo = new CallAlertingInfo();
    alertingInfo.fromUid = fromUid;
    alertingInfo.peerStatus = info.extraState;
    alertingInfo.ssrcId = info.ssrcId;
    alertingInfo.peerMediaVersion = info.extraM;
    alertingInfo.peerMediaFlags = info.extraFlags;
    // Each event is timestamped with elapsedRealtime, which keeps counting during sleep and is not
    // affected by wall-clock changes.
    alertingInfo.timestamp = SystemClock.elapsedRealtime();
    Logger.verbose("yysdk-call", "CALL_Alerting mFromUid=" + fromUid + " mSSrcId=" + (info.ssrcId & 0xffffffffL));
    enqueueMessage(2, alertingInfo.ssrcId, alertingInfo, null);
  }
  
  public final void onCallReject(int reason, int fromUid, int ssrcId)
  {
    CallRejectInfo rejectInfo = new CallRejectInfo();
    rejectInfo.reason = reason;
    rejectInfo.fromUid = fromUid;
    rejectInfo.ssrcId = ssrcId;
    rejectInfo.timestamp = SystemClock.elapsedRealtime();
    // The log shows the reason shifted right by 8; for example reason 512 is logged as 2.
    Logger.info("yysdk-call", "CALL_REJECT mReason=" + (rejectInfo.reason >> 8) + " mFromUid=" + rejectInfo.fromUid + " mSSrcId=" + (ssrcId & 0xffffffffL));
    enqueueMessage(4, rejectInfo.ssrcId, rejectInfo, null);
  }
  
  public final void onCallAccept(CallInfo info, int fromUid)
  {
    CallAcceptInfo acceptInfo = new CallAcceptInfo();
    acceptInfo.peerVersion = info.version;
    acceptInfo.peerPlatform = info.platform;
    acceptInfo.fromUid = fromUid;
    acceptInfo.ssrcId = info.ssrcId;
    acceptInfo.timestamp = SystemClock.elapsedRealtime();
    acceptInfo.peerNetworkType = info.network;
    // The peer's accept type comes from the options field of the call info.
    acceptInfo.acceptType = info.options;
    Logger.info("yysdk-call", "CALL_ACCEPT mFromUid=" + acceptInfo.fromUid + " mSSrcId=" + (info.ssrcId & 0xffffffffL) + " mNetworkType=" + info.network + " mCallAcceptType=" + info.options);
    enqueueMessage(3, acceptInfo.ssrcId, acceptInfo, null);
  }
  
  public final void onCallEnd(int reason, int fromUid, int ssrcId)
  {
    CallEndInfo endInfo = new CallEndInfo();
    endInfo.reason = reason;
    endInfo.fromUid = fromUid;
    endInfo.ssrcId = ssrcId;
    endInfo.timestamp = SystemClock.elapsedRealtime();
    Logger.info("yysdk-call", "CALL_END mReason=" + (endInfo.reason >> 8) + " mFromUid=" + endInfo.fromUid + " mSSrcId=" + ssrcId);
    enqueueMessage(6, endInfo.ssrcId, endInfo, null);
  }
  
  public final void notifyCallExchange(int fromUid, Map infos, int ssrcId)
  {
    CallExChangeInfo exChangeInfo = new CallExChangeInfo();
    exChangeInfo.fromUid = fromUid;
    exChangeInfo.extras = infos;
    // The ssrcId is stored in the seq field, which notifyUi reads back as the ssrc for message 8.
    exChangeInfo.seq = ssrcId;
    Logger.verbose("yysdk-call", "notifyCallExchange ");
    enqueueMessage(8, ssrcId, exChangeInfo, null);
  }
  
  public final void onRegetMsResult(CallInfo info)
  {
    PYYMediaServerInfo serverInfo = new PYYMediaServerInfo();
    serverInfo.uid = info.uid;
    serverInfo.serverList = info.relayInfos;
    serverInfo.videoServers = info.videoInfos;
    Logger.info("yysdk-call", "CALL_REGETRES mSid=" + info.sid + " ms.size=" + (serverInfo.serverList == null ? 0 : serverInfo.serverList.size()) + " vs.size=" + (serverInfo.videoServers != null ? serverInfo.videoServers.size() : 0));
    // The sid goes in as extra because the media server info has no sid field; notifyUi passes it
    // to onMediaServer.
    enqueueMessage(9, info.ssrcId, serverInfo, Integer.valueOf(info.sid));
  }
  
  public final void notifyCallIdle(int ssrcId, boolean fromTimeout)
  {
    // Clears all earlier events so the idle message becomes the head and is delivered at once, if
    // the UI is started.
    synchronized (this.messageQueue)
    {
      this.messageQueue.clear();
    }
    Logger.verbose("yysdk-call", "notifyCallIdle");
    enqueueMessage(7, ssrcId, Integer.valueOf(ssrcId), Boolean.valueOf(fromTimeout));
    // uiStarted is reset after queuing, so the UI must call onUIStarted again before it gets
    // further messages.
    this.uiStarted = false;
  }
  
  // Queues a UI message; only the head of the queue is delivered until the UI acknowledges it.
  private void enqueueMessage(int messageId, int ssrcId, Object payload, Object extra)
  {
    // Notifies only when this message is the only one queued; otherwise it waits until ackCallMsg
    // removes the messages before it. Delivery happens outside the queue lock.
    boolean isFirst = false;
    CallMessage message;
    synchronized (this.messageQueue)
    {
      // Message ids used here: 2 alerting, 3 accept, 4 reject, 5 start AV, 6 end, 7 idle, 8
      // exchange, 9 media servers.
      message = new CallMessage(this);
      message.messageId = messageId;
      message.ssrcId = ssrcId;
      message.payload = payload;
      message.extra = extra;
      this.messageQueue.add(message);
      if (this.messageQueue.size() == 1) {
        isFirst = true;
      }
    }
    if (isFirst) {
      notifyUi(message);
    }
  }
  
  @Override
  public final boolean ackCallMsg(int messageId)
  {
    // An ack is accepted only for the message at the head of the queue; a mismatch returns false
    // and leaves the queue unchanged. An ack on an empty queue returns true.
    Logger.verbose("yysdk-call", "ackCallMsg messageId = " + messageId);
    CallMessage next = null;
    synchronized (this.messageQueue)
    {
      if (!this.messageQueue.isEmpty())
      {
        CallMessage first = (CallMessage)this.messageQueue.getFirst();
        SdkLog.log("yymobilesdk-callinfo", "###### ackCallMsg, messageId = " + messageId + ", first msgId = " + first.messageId);
        if (first.messageId != messageId)
        {
          Logger.error("yysdk-call", "ackCallMsg but messageId is not equal first=" + first.messageId + ", in messageId=" + messageId);
          return false;
        }
        this.messageQueue.removeFirst();
        if (!this.messageQueue.isEmpty())
        {
          SdkLog.log("yymobilesdk-callinfo", "###### ackCallMsg, mQueueMessages not empty");
          next = (CallMessage)this.messageQueue.getFirst();
        }
      }
    }
    // The next head is delivered after the lock is released.
    if (next != null) {
      notifyUi(next);
    }
    return true;
  }
  
  private synchronized void notifyUi(CallMessage message)
  {
    // A message that cannot be delivered stays at the head and is sent again by setUiListener or
    // onUIStarted.
    if (this.uiListener == null)
    {
      Logger.error("yysdk-call", "notifyUI but mCallListener = null");
      return;
    }
    if (!this.uiStarted)
    {
      Logger.error("yysdk-call", "notifyUI but mUIStarted == false");
      return;
    }
    try
    {
      Logger.verbose("yysdk-call", "notifyUI msg.mMessageId = " + message.messageId);
      int ssrcId;
      // Each id casts its payload to a fixed type, so the type enqueueMessage stores must match
      // the case below. For id 5 the ssrc comes from extra, not payload.
      if (message.messageId == 2)
      {
        ssrcId = ((CallAlertingInfo)message.payload).ssrcId;
        this.uiListener.onCallAlerting((CallAlertingInfo)message.payload);
      }
      else if (message.messageId == 3)
      {
        ssrcId = ((CallAcceptInfo)message.payload).ssrcId;
        this.uiListener.onCallAccepted((CallAcceptInfo)message.payload);
      }
      else if (message.messageId == 4)
      {
        // Reject, end and idle each cancel notification 1003 before telling the UI.
        NotificationHelper.cancelNotification(this.context, 1003);
        ssrcId = ((CallRejectInfo)message.payload).ssrcId;
        this.uiListener.onCallRejected((CallRejectInfo)message.payload);
      }
      else if (message.messageId == 5)
      {
        ssrcId = ((CallStartAVInfo)message.extra).ssrcId;
        this.uiListener.onStartAV((CallStartAVInfo)message.extra, (PYYMediaServerInfo)message.payload);
      }
      else if (message.messageId == 6)
      {
        NotificationHelper.cancelNotification(this.context, 1003);
        ssrcId = ((CallEndInfo)message.payload).ssrcId;
        this.uiListener.onCallEnded((CallEndInfo)message.payload);
      }
      else if (message.messageId == 7)
      {
        NotificationHelper.cancelNotification(this.context, 1003);
        ssrcId = ((Integer)message.payload).intValue();
        // For the idle message, the payload is the ssrcId and extra tells whether the watchdog
        // caused it.
        this.uiListener.onAccept(((Integer)message.payload).intValue(), ((Boolean)message.extra).booleanValue());
      }
      else if (message.messageId == 8)
      {
        ssrcId = ((CallExChangeInfo)message.payload).seq;
        this.uiListener.onCallExchange((CallExChangeInfo)message.payload);
      }
      else
      {
        if (message.messageId == 9) {
          this.uiListener.onMediaServer(((Integer)message.extra).intValue(), (PYYMediaServerInfo)message.payload);
        }
        // Id 9 and any id not listed are logged with ssrc -1.
        ssrcId = -1;
      }
      SdkLog.log("yymobilesdk-callinfo", "###### notifyUI, mMessageId = " + message.messageId + ", ssrcid = " + ssrcId);
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
  }
  
  public final boolean isExistCall()
  {
    boolean exists = true;
    // Returns true exactly when getCallState is not 1, including any state of a lingering session.
    int state = getCallState();
    if (state != 1) {
      Logger.info("yysdk-call", "isExistCall mCallSession state=" + state);
    }
    while (state != 1) {
      return exists;
    }
    return false;
  }
  
  public final boolean isInGroupCall()
  {
    // Without a group manager this always reports false.
    if (this.groupListener != null) {
      return this.groupListener.isMediaActive();
    }
    return false;
  }
  
  public final boolean isContact(int uid)
  {
    boolean exists = true;
    try
    {
      // If the lookup throws, the user is treated as a contact.
      exists = ContactInfoDao.isContactExists(this.context, uid);
      return exists;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return true;
  }
  
  public final boolean isBlocked(int uid)
  {
    boolean blocked = false;
    try
    {
      // If the lookup throws, the user is treated as not blocked.
      blocked = ContactInfoDao.isContactBlocked(this.context, uid);
      return blocked;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }
  
  public final int getCallState()
  {
    // State 1 is returned both for no session and for a session actually in state 1.
    if (this.currentSession == null) {
      return 1;
    }
    return this.currentSession.state;
  }
  
  public final CallSession getCurrentSession()
  {
    return this.currentSession;
  }
  
  public final void setCurrentSession(CallSession session)
  {
    // A non-null session with info sets the missed-call sequence to its dsrcId, so missCallSender
    // must be set first.
    this.currentSession = session;
    if ((this.currentSession != null) && (this.currentSession.info != null)) {
      this.missCallSender.setCallSeq(this.currentSession.info.dsrcId);
    }
  }
  
  public final int getClientIp()
  {
    return this.appConfig.getUserData().clientIp;
  }
  
  public final int nextSessionId()
  {
    // Seeds from the clock's low 32 bits made non-negative when the counter is zero or negative,
    // which also covers a wrap past Integer.MAX_VALUE. It returns the current value and then
    // increments it.
    if (this.sessionCounter <= 0)
    {
      this.sessionCounter = ((int)System.currentTimeMillis());
      this.sessionCounter = Math.abs(this.sessionCounter);
    }
    int i = this.sessionCounter;
    this.sessionCounter = (i + 1);
    return i;
  }
  
  public final int getUid()
  {
    return this.appConfig.getUid();
  }
  
  public final int nextSSrcId()
  {
    // Increments before checking, so the first call (from -1 to 0) seeds from the clock and later
    // calls return the seed plus 1, 2 and so on.
    this.ssrcCounter += 1;
    if (this.ssrcCounter <= 0)
    {
      this.ssrcCounter = ((int)System.currentTimeMillis());
      this.ssrcCounter = Math.abs(this.ssrcCounter);
    }
    Logger.verbose("yysdk-call", "genCallSSrcId = " + this.ssrcCounter);
    return this.ssrcCounter;
  }
  
  public final int nextRequestId()
  {
    // Uses the same seeding and post-increment scheme as nextSessionId but keeps a separate
    // counter.
    if (this.sidCounter <= 0)
    {
      this.sidCounter = ((int)System.currentTimeMillis());
      this.sidCounter = Math.abs(this.sidCounter);
    }
    int i = this.sidCounter;
    this.sidCounter = (i + 1);
    return i;
  }
  
  @Override
  public final boolean onUIStarted(int ssrcId)
  {
    Logger.verbose("yysdk-call", "onUIStarted ssrcid = " + ssrcId + ", state = " + getCallState());
    SdkLog.log("yymobilesdk-callinfo", "###### onUIStarted, state = " + getCallState());
    // Marks the UI as ready and restarts the watchdog, then moves a session in state 7 to state 8
    // so answerCall can accept it, resetting the session start time.
    this.uiStarted = true;
    cancelUiTimeout();
    scheduleUiTimeout();
    if (this.currentSession != null)
    {
      CallSession session = this.currentSession;
      Logger.verbose("yysdk-call", "onUIStarted");
      if (session.state == 7)
      {
        session.state = 8;
        session.stats.startTime = SystemClock.elapsedRealtime();
        session.stats.reason = 5632;
      }
      session.logState("onUIStarted ");
    }
    // The head is delivered while the queue lock is held, unlike in enqueueMessage and ackCallMsg.
    synchronized (this.messageQueue)
    {
      if (!this.messageQueue.isEmpty()) {
        notifyUi((CallMessage)this.messageQueue.getFirst());
      }
    }
    return true;
  }
  
  @Override
  public final boolean onUIPing(int ssrcId)
  {
    // With no session the current ssrc is -1, so only a ping for -1 passes this check, and it then
    // returns false because the state is 1.
    int currentSsrcId = -1;
    if (this.currentSession != null) {
      currentSsrcId = this.currentSession.info.ssrcId;
    }
    if (currentSsrcId != ssrcId)
    {
      Logger.error("yysdk-call", "onUIPing error ssrcid =" + ssrcId + ", curSSrcid = " + currentSsrcId);
      return false;
    }
    // A valid ping restarts the 15-second watchdog and asks the UI to refresh its call state.
    cancelUiTimeout();
    scheduleUiTimeout();
    if (this.uiListener != null)
    {
      try
      {
        this.uiListener.onCallState(ssrcId);
      }
      catch (RemoteException e)
      {
        e.printStackTrace();
      }
    }
    // Returns false when no call is active, telling the UI to stop pinging.
    if (getCallState() == 1) {
      return false;
    }
    return true;
  }
  
  private void scheduleUiTimeout()
  {
    // The watchdog runs on the daemon handler's thread; callers always cancel first, so only one
    // pending timeout exists.
    HandlerThreads.getDaemonHandler().postDelayed(this.uiTimeoutTask, 15000L);
  }
  
  private void cancelUiTimeout()
  {
    HandlerThreads.getDaemonHandler().removeCallbacks(this.uiTimeoutTask);
  }
  
  @Override
  public final boolean getIncomingCall(CallStartUIInfo uiInfo, int ssrcId)
  {
    int state = getCallState();
    // State 9 (rejected) and state 1 report no incoming call; this check also keeps the
    // currentSession use below from seeing null.
    if ((state == 9) || (state == 1))
    {
      Logger.error("yysdk-call", "getIncomingCall return false callstate = " + state);
      return false;
    }
    if (ssrcId != this.currentSession.info.ssrcId)
    {
      Logger.error("yysdk-call", "getIncomingCall return false cur ssrcid = " + this.currentSession.info.ssrcId + ", in ssrcid = " + ssrcId);
      return false;
    }
    // Copies the session's call details into the caller's object; extra takes the target user
    // name.
    uiInfo.channelId = this.currentSession.info.channelId;
    uiInfo.remoteUid = this.currentSession.info.targetUid;
    uiInfo.sid = this.currentSession.info.sid;
    uiInfo.callType = this.currentSession.info.callType;
    uiInfo.initCallType = this.currentSession.info.mediaType;
    uiInfo.peerPlatform = this.currentSession.info.platform;
    uiInfo.peerVersion = this.currentSession.info.version;
    uiInfo.peerStatus = this.currentSession.info.extraState;
    uiInfo.ssrcId = this.currentSession.info.ssrcId;
    uiInfo.dsrcId = this.currentSession.info.dsrcId;
    uiInfo.peerNetworkType = this.currentSession.info.network;
    uiInfo.extra = this.currentSession.info.targetUserName;
    return true;
  }
  
  public final void onLinkdConnected()
  {
    int state = getCallState();
    // Nothing happens when idle or after a rejection; otherwise the media server list is requested
    // again for the current sid.
    if ((state == 1) || (state == 9)) {
      return;
    }
    regetMSList(this.currentSession.sid, this.currentSession.info.ssrcId);
    CallSession session = this.currentSession;
    Logger.verbose("yysdk-call", "onLinkdConnected.");
    synchronized (session.messenger)
    {
      // In state 3, the channel's ack check count is reset so checks made while disconnected are
      // not held against the call.
      if (session.state == 3) {
        session.messenger.session.channel.resetAckCheckTimes();
      }
    }
    session.logState("sendCheckConnectionAck ");
  }
  
  @Override
  public final int size()
  {
    // Each call advances the request counter, so two calls never return the same value.
    return nextRequestId();
  }
  
  public final int getExistingCallSid()
  {
    // Returns 0 when no call is active or no session exists.
    int sid = 0;
    int state = getCallState();
    if (state != 1)
    {
      Logger.info("yysdk-call", "existCallSid mCallSession state=" + state);
      if (this.currentSession != null) {
        sid = this.currentSession.sid;
      }
    }
    return sid;
  }
  
  public final boolean switchToGroupCall()
  {
    Logger.verbose("yysdk-call", "switchToGroupCall");
    // Only an accepted one-to-one call (state 5) can become a group call; the session is marked as
    // group and nothing is sent.
    if ((this.currentSession != null) && (this.currentSession.state == 5))
    {
      this.currentSession.setGroup(true);
      return true;
    }
    return false;
  }
  
  public final void setReconnector(ReadyListener readyListener)
  {
    this.reconnector = readyListener;
  }
  
  public final void forceReconnectLinkd()
  {
    Logger.verbose("yysdk-call", "forceReconnectLinkd");
    // Reconnection is left to the registered listener; without one the call does nothing.
    if (this.reconnector != null) {
      this.reconnector.onReady();
    }
  }
}
