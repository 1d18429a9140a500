/*
 * Runs one call's signalling as a state machine held in state, reacting to peer and server events
 * and answering through CallMessenger. Sent requests are tracked in a QaManager and cleared when
 * the expected reply arrives, while onCallMsgTimeOut handles one left unanswered. A repeating
 * keep-alive task checks lastAliveTime and ends the call after 20 seconds without an alive sign.
 * Most state changes and sends happen while holding the messenger's monitor, and CallManager
 * receives the user-facing notifications.
 */
package com.yy.sdk.call;

import android.os.SystemClock;

import com.yy.sdk.proto.call.PAlerting;
import com.yy.sdk.proto.call.PStartCallConfirm;
import com.yy.sdk.proto.call.PStartCallConfirmAck;
import com.yy.sdk.proto.call.PStartCallResAck;
import com.yy.sdk.util.HandlerThreads;
import com.yy.sdk.util.Logger;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A CallSession is responsible to call action.
 */
public final class CallSession {
  private static final String TAG = "yysdk-call";

  /*
   * Call Session Statistic
   */
  CallStats stats = null;
  /*
   * Call Information
   */
  CallInfo info = null;
  /*
   * Sends the call messages
   */
  CallMessenger messenger = null;
  
  /**
   * Tracks sent requests by URI until removeFromQaList clears them.
   */
  QaManager channel = null;
  
  /**
   * Source of identity, ids and network type, and receiver of call notifications.
   */
  CallManager listener = null;
  
  /**
   * Setting this true forces state back to idle.
   */
  boolean isGroup = false;

  // 1 is the idle state
  int state = 1;

  /**
   * ConnectAliveTask probes the peer only while this is 2; onStartCall sets it to 1.
   */
  int aliveState = 2;

  /**
   * Starts as the constructor's st, then holds the sequence id of the last join or leave request.
   */
  int flags = 0;
  
  /**
   * Request sequence of the last PStartCall forwarded to the peer.
   */
  int localSsrc = 0;
  
  /**
   * Channel sid, seeded from CallInfo and replaced by handleChannelRes; leave and result-ack
   * messages use it.
   */
  int sid = 0;

  /**
   * elapsedRealtime in milliseconds truncated to int, refreshed by every alive sign and read by
   * the keep-alive task on the daemon handler.
   */
  AtomicInteger lastAliveTime = new AtomicInteger();

  /**
   * A single instance, so stopAliveTimer removes exactly what startAliveTimer posted.
   */
  Runnable aliveTimer = new ConnectAliveTask(this);

  /**
   * Creates the messenger and QA channel around this session; stats takes ci's uid and targetUid.
   */
  public CallSession(CallManager cm, CallInfo ci, int st) {
    flags = st;
    listener = cm;
    info = ci;
    if (ci != null) {
      sid = ci.sid;
    }

    messenger = new CallMessenger(this);
    channel = new QaManager(this);
    this.stats = new CallStats(ci.uid, ci.targetUid);
  }

  /*
   * Ends the call when no alive message arrived for 20 seconds.
   */
  void doCheckConnectAlive() {
    Logger.verbose(TAG, "doCheckConnectAlive");

    int ts = (int) SystemClock.elapsedRealtime();

    // For example, a last sign at 100000 and now 121000 gives 21000 > 20000, so the call ends; a
    // gap of exactly 20000 does not end it.
    if (ts - lastAliveTime.get() > 20000) {
      Logger.error(TAG, "doCheckConnectAlive timeout");

      // 4864 becomes the end type passed to rejectCall, and 9728 the stop reason sent to the peer.
      int ackCode = getReqUri(true);
      int reqCcode = getReqUri(false);

      synchronized (messenger) {
        messenger.sendStopCall(reqCcode, 512, info.targetUid);
      }

      // In state 6, set by onStartCall, the call is shown as an ended incoming call and the
      // session goes idle; any other state ends through rejectCall.
      if (state == 6) {
        listener.showIncomingCall(0, info.targetUid, 0, 2, info.mediaType, 0, 0, 0,
            0, info.dsrcId, 0, "", 1);
        listener.notifyCallIdle(info.ssrcId, false);
        state = 1;
      } else {
        rejectCall(ackCode);
      }
    }
  }

  /**
   * A group session goes idle at once, so getTargetUid yields 0 and rejectCall does nothing.
   */
  public final void setGroup(boolean isGroup) {
    this.isGroup = isGroup;
    if (isGroup) {
      this.state = 1;
    }
  }
  
  /**
   * Returns the target uid only while a call is active; it is 0 when idle, in state 9, or when
   * there is no CallInfo.
   */
  public final int getTargetUid() {
    int targetUid = 0;
    if ((state != 9) && (state != 1)) {
      if (info != null)
				targetUid = info.targetUid;
    }
	  return targetUid;
  }

  /**
   * Reports the end to CallManager once; moving to 9 makes repeated calls no-ops until the state
   * changes again.
   */
  public final void rejectCall(int type) {
    if (state != 9 && state != 1) {
      listener.onCallEnd(type, info.targetUid, info.ssrcId);
      state = 9;
    }
  }

  /**
   * Ends the call on both sides, stopping the timer and releasing the QA channel first. Unless
   * already idle, it sends PStopCall (skipped in states 9 and 2), always leaves the channel, sends
   * the miss-call message in state 3 and returns to idle. It locks the session, then the
   * messenger.
   */
  public final synchronized void stopCall(int stop_type, int error_type) {
    Logger.verbose(TAG, "stopCall");
    stopAliveTimer();
    release();
    if (state == 1) {
      Logger.info(TAG, "stopCall mState == STATE_IDLE return");
    } else {
      synchronized (messenger) {
        if ((state != 9) && (state != 2)) {
          Logger.verbose(TAG, "sendStopCall reason:" + stop_type + " error:" + error_type);
          messenger.sendStopCall(stop_type, error_type, info.targetUid);
        }
        messenger.sendPLeaveChannel();
        if (state == 3)
          releaseAV();
        state = 1;
      }

      // Stats are stamped only when a call was actually stopped.
      stats.endTime = SystemClock.elapsedRealtime();
      stats.reason = stop_type;

      logState("stopCall ");
    }
  }

  /**
   * Leaves the channel without changing state or telling the peer.
   */
  public final void leaveChannel() {
    Logger.verbose(TAG, "sendLeaveChannel");
    synchronized (messenger) {
      messenger.sendPLeaveChannel();
      stats.endTime = SystemClock.elapsedRealtime();
    }
    logState("sendLeaveChannel ");
  }

  /**
   * Answering the peer's probe counts as an alive sign, so the timestamp is refreshed before
   * acking.
   */
  public final void replyCheckConnection() {
    lastAliveTime.set((int) SystemClock.elapsedRealtime());
    Logger.verbose(TAG, "sendCheckConnectionAck ToUid=" + info.targetUid);
    synchronized (messenger) {
      messenger.sendCheckConnectionAck(info.targetUid);
    }
    logState("sendCheckConnectionAck ");
    logState("onCheckConnection ");
  }

  /**
   * The peer's ack to our probe is the alive sign here.
   */
  public final void onCheckConnectionAck() {
    lastAliveTime.set((int) SystemClock.elapsedRealtime());
    logState("onCheckConnectionAck ");
  }

  /**
   * Hands CallInfo to CallManager to start media; handleChannelRes calls it after forwarding
   * PStartCall.
   */
  public final void startAVServer() {
    Logger.verbose(TAG, "startAVServer");
    listener.startAVServer(info, this);
    logState("startAVServer ");
  }

  /**
   * Callee side of a new call: moves to state 6, turns probing off (aliveState 1), draws a fresh
   * ssrcId and alerts the caller under 7112. The version, client and mode fields are filled only
   * when the caller supplied a dsrcId. The keep-alive timer restarts only for remote platform 1 or
   * 2.
   */
  public final void onStartCall() {
    Logger.verbose(TAG, "onStartCall");
    // Stopping first leaves at most one queued keep-alive run once it is restarted below.
    stopAliveTimer();
    listener.updateNetworkType();
    synchronized (messenger) {
      state = 6;
      aliveState = 1;
      Logger.verbose(TAG, "SendPAlerting from:" + (0xFFFFFFFFL & listener.getUid()) + " to:" + (0xFFFFFFFFL & info.targetUid) + " sid:"
          + (0xFFFFFFFFL & info.sid) + " version:" + listener.getProtocolVersion());
      info.ssrcId = listener.nextSSrcId();
      PAlerting alerting = new PAlerting();
      alerting.sid = info.sid;
      alerting.uid = listener.getUid();
      if (info.dsrcId != 0) {
        alerting.ssrcId = info.ssrcId;
        alerting.dsrcId = info.dsrcId;
        alerting.version = listener.getProtocolVersion();
        alerting.clientType = listener.getProtocolType();
        alerting.clientFlags = listener.getClientVersion();
        alerting.mode = listener.getCallInfo().networkType;
      }
      Logger.verbose(TAG, "PAlerting  ssrc:" + info.ssrcId + " dsrc:" + info.dsrcId + " version:" + alerting.version);
      channel.refreshNetworkType(listener.getCallInfo().networkType, info.network);
      messenger.dispatchByPCSForwardToPeer(7112, alerting, info.targetUid);
    }

    stats.startTime = SystemClock.elapsedRealtime();
    // Starting the clock here gives the peer 20 seconds before doCheckConnectAlive ends the call.
    lastAliveTime.set((int) SystemClock.elapsedRealtime());
    if ((info.platform == 1) || (info.platform == 2)) {
      startAliveTimer();
    }
    logState("onStartCall ");
  }

  /**
   * The peer confirmed, so state becomes 7 and the pending 8648 is cleared. The ack goes out under
   * 8904 before the channel is joined and CallManager is told the call arrived.
   */
  public final void onStartCallConfirm(int uid) {
    Logger.verbose(TAG, "onStartCallConfirm");
    synchronized (messenger) {
      lastAliveTime.set((int) SystemClock.elapsedRealtime());
      state = 7;
      Logger.verbose(TAG, "OnPStartCallConfirm uid:" + (0xFFFFFFFFL & uid));
      channel.removeFromQaList(8648, 0);
      Logger.verbose(TAG, "SendPStartCallConfirmAck from:" + (0xFFFFFFFFL & listener.getUid()) + " sid:" + (0xFFFFFFFFL & info.sid));
      PStartCallConfirmAck confirmAck = new PStartCallConfirmAck();
      confirmAck.sid = info.sid;
      confirmAck.uid = listener.getUid();
      confirmAck.dsrcId = info.dsrcId;
      messenger.dispatchByPCSForwardToPeer(8904, confirmAck, info.targetUid);
      messenger.sendJoinChannel(info);
      listener.onCallArrived(info.targetUid, info);
    }
    logState("onStartCallConfirm ");
  }

  /**
   * Clears the pending 8904 confirm ack; state is unchanged.
   */
  public final void onStartCallConfirmAck(int uid) {
    Logger.verbose(TAG, "onStartCallConfirmAck");
    synchronized (messenger) {
      lastAliveTime.set((int) SystemClock.elapsedRealtime());
      Logger.verbose(TAG, "OnPStartCallConfirmAck from:" + (0xFFFFFFFFL & uid) + " sid:" + (0xFFFFFFFFL & info.sid));
      channel.removeFromQaList(8904, 0);
    }
    logState("onStartCallConfirmAck ");
  }

  /**
   * Final answer from uid. It clears the pending 7112 entry and the 8904/8648 and 2/1 entries,
   * then acks under 7368 with resUri 6600 and the session sid. A rejection goes to state 9 with
   * reason 8704, and an acceptance goes to state 5. The keep-alive timer is stopped here and not
   * restarted.
   */
  public final void onStartCallRes(int uid, boolean res, int reason) {
    Logger.verbose(TAG, "onStartCallRes");
    stopAliveTimer();
    synchronized (messenger) {
      Logger.verbose(TAG, "OnPStartCallRes srcUid:" + (0xFFFFFFFFL & uid) + " accept:" + res + " endReason:" + reason);
      channel.removeFromQaList(7112, 0);
      channel.removeFromQaList(8904, 8648);
      channel.removeFromQaList(2, 1);
      PStartCallResAck resAck = new PStartCallResAck();
      resAck.resUri = 6600;
      resAck.sid = sid;
      resAck.uid = info.uid;
      resAck.dsrcId = info.dsrcId;
      messenger.dispatchByPCSForwardToPeer(7368, resAck, uid);
      stats.isAccepted = res;
      if (!res) {
        stats.endTime = SystemClock.elapsedRealtime();
        stats.reason = 8704;
        stats.isAccepted = false;
        listener.onCallReject(reason, uid, info.ssrcId);
        state = 9;
      } else {
        state = 5;
        listener.onCallAccept(info, uid);
      }
    }
    logState("onStartCallRes ");
  }

  /**
   * Caller side on PAlerting: restarts keep-alive for platform 1 or 2, moves to state 4 and clears
   * the pending 7112. It sends PStartCallConfirm under 8648 before telling CallManager about the
   * alert.
   */
  public final void onPAlertingNeedConfirm(int uid) {
    Logger.verbose(TAG, "onPAlertingNeedConfirm uid:" + uid + ", remote platform:" + info.platform);
    stopAliveTimer();
    synchronized (messenger) {
      lastAliveTime.set((int) SystemClock.elapsedRealtime());
      if ((info.platform == 1) || (info.platform == 2)) {
        startAliveTimer();
      }
      state = 4;
      Logger.verbose(TAG, "OnPAlerting from:" + (0xFFFFFFFFL & uid) + " sid:" + (0xFFFFFFFFL & info.sid));
      channel.removeFromQaList(7112, 0);
      channel.refreshNetworkType(listener.getCallInfo().networkType, info.network);
      Logger.verbose(TAG, "SendPStartCallConfirm from:" + (0xFFFFFFFFL & listener.getUid()) + " sid:" + (0xFFFFFFFFL & info.sid));
      PStartCallConfirm confirm = new PStartCallConfirm();
      confirm.sid = info.sid;
      confirm.uid = listener.getUid();
      confirm.dsrcId = info.dsrcId;
      messenger.dispatchByPCSForwardToPeer(8648, confirm, info.targetUid);
      listener.onCallAlerting(uid, info);
    }
    logState("onPAlertingNeedConfirm ");
  }

  /**
   * Handles an unanswered request; a timed-out 6344, the PStopCall URI, only releases the channel,
   * so a lost stop never triggers another. Otherwise a stop goes out unless the state is 1, 2 or
   * 9, and state 3 sends the miss-call message. State 6 is shown as an ended incoming call; other
   * states end through rejectCall with the ack code.
   */
  public final void onCallMsgTimeOut(int reqUri) {
    Logger.info(TAG, "OnCallMsgTimeOut reqUri:" + reqUri + ", mTargetUid:" + info.targetUid + ", mTargetUserName:" + info.targetUserName);

    // Both codes come from QaManager for reqUri; reqCode is the stop reason and ackCode the end
    // type.
    int reqCode = QaManager.getQaCode(reqUri, false);
    int ackCode = QaManager.getQaCode(reqUri, true);

    if (reqUri == 6344) {
      release();
    } else {
      synchronized (messenger) {
        if ((state != 2) && (state != 1)
            && (state != 9))
          messenger.sendStopCall(reqCode, 512, info.targetUid);
      }

      if (state == 3) {
        releaseAV();
      }
      if (state == 6) {
        listener.showIncomingCall(0, info.targetUid, 0, 2, info.mediaType, 0, 0, 0,
            0, info.dsrcId, 0, "", 1);
        state = 1;
      } else {
        rejectCall(ackCode);
      }
    }
    logState("onCallMsgTimeOut ");
  }

  /**
   * Sends the miss-call message only when CallInfo exists and autoRelease is on.
   */
  private void releaseAV() {
    if ((info != null) && (info.autoRelease))
      listener.sendMissCallMessage();
  }

  private static int getReqUri(boolean isCheckConnect) {
    return isCheckConnect ? 4864 : 9728;
  }

  /**
   * Posts one keep-alive run 3 seconds out on the daemon handler; ConnectAliveTask reposts itself
   * while the call stays active.
   */
  public final synchronized void startAliveTimer() {
    Logger.verbose(TAG, "startConnectAliveTimer");
    HandlerThreads.getDaemonHandler().postDelayed(aliveTimer, 3000L);
  }

  /**
   * Removes a queued run; it has no effect when none is queued.
   */
  public final synchronized void stopAliveTimer() {
    Logger.verbose(TAG, "stopConnectAliveTimer");
    HandlerThreads.getDaemonHandler().removeCallbacks(aliveTimer);
  }

  public final void release() {
    Logger.debug(TAG, "release");
    channel.release();
  }

  /**
   * Ids are masked so they print as unsigned 32-bit values.
   */
  public final void logState(String tag) {
    Logger.info("call-state", tag + "mState=" + state + " mSid=" + (0xFFFFFFFFL & sid) + " mSSrcId=" + (0xFFFFFFFFL & info.ssrcId) + " isGroup=" + isGroup);
  }
}
