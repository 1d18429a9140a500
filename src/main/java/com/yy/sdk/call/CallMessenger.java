/*
 * Builds call-signalling packets for one CallSession and sends them to linkd through the session's
 * CallManager. Each sent buffer is registered in the session's QaManager, so answers and timeouts
 * can be matched by URI. Server requests are encoded directly under their own URI. Messages for
 * the other party are marshalled into a PayloadMessage, wrapped under URI 2340 and tracked under
 * their inner URI. Identity, sequence numbers and network type come from the CallManager; call
 * fields come from the session's CallInfo.
 */
package com.yy.sdk.call;

import android.os.SystemClock;

import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.proto.call.PCheckConnection;
import com.yy.sdk.proto.call.PCheckConnectionAck;
import com.yy.sdk.proto.call.PJoinChannel;
import com.yy.sdk.proto.call.PLeaveChannel;
import com.yy.sdk.proto.call.PRequestChannelRes;
import com.yy.sdk.proto.call.PStartCall;
import com.yy.sdk.proto.call.PStopCall;
import com.yy.sdk.proto.call.PYYMediaServerInfo;
import com.yy.sdk.proto.linkd.PacketHeader;
import com.yy.sdk.proto.linkd.PayloadMessage;
import com.yy.sdk.util.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class CallMessenger {
  private static final String TAG = "yysdk-call";

  /**
   * Owning session; every method reads or writes its info, listener, channel or counters.
   */
  CallSession session = null;

  public CallMessenger(CallSession parent) {
    this.session = parent;
  }

  /**
   * Handles the server's channel reply by clearing the pending 4808 request. For a nonzero sid it
   * stores the sid and media servers in both CallInfo and the session, then looks for the server
   * entry whose uid is this user's. PStartCall is forwarded and the AV server started only when
   * such an entry is found; the return value says whether that happened.
   */
  public final boolean handleChannelRes(PRequestChannelRes callMsg) {
    boolean isSuccess = false;
    Logger.verbose(TAG, "OnRequestChannelRes sid:" + (callMsg.sid & 0xFFFFFFFFL) + " mMsInfos.len=" + (callMsg.msInfos == null ? 0 : callMsg.msInfos.size()));
    this.session.channel.removeFromQaList(4808, 0);

    // A sid of 0 leaves the session untouched and returns false.
    if (callMsg.sid == 0) {
      Logger.error(TAG, "onRequestChannelRes sid == 0");
    } else {
      this.session.info.sid = callMsg.sid;
      this.session.info.msInfos = callMsg.msInfos;
      this.session.sid = callMsg.sid;

      PYYMediaServerInfo sInfo = null;
      if (callMsg.msInfos != null) {
        for (int i = 0; i < callMsg.msInfos.size(); i++) {
          if (callMsg.msInfos.get(i).uid == this.session.listener
              .getUid()) {
            sInfo = callMsg.msInfos.get(i);
            break;
          }
        }
      }

      if (sInfo != null) {
        Logger.verbose(TAG, "sendPStartCall srcid:" + this.session.info.ssrcId);

        // The listener's media type holds ssrcId while the start-call info is built and forwarded,
        // and is reset to 0 right after dispatch.
        this.session.listener.setMediaType(this.session.info.ssrcId);

        Logger.verbose(TAG, "SendPStartCall remote:" + this.session.info.targetUserName + " sid:" + this.session.info.sid);

        PStartCall sCall = new PStartCall();
        sCall.fromUid = this.session.info.uid;
        sCall.toUid = this.session.info.targetUid;
        sCall.reserved = 0;
        sCall.sid = this.session.info.sid;
        // Wall-clock milliseconds truncated to 32 bits.
        sCall.timestamp = ((int) System.currentTimeMillis());
        // Flags start at 17; connType 2 adds bit 2, giving 19.
        sCall.flags = 17;
        if (this.session.info.connType == 2)
          sCall.flags |= 2;
        sCall.callInfo = this.session.listener.getCallInfo();
        sCall.callInfo.connType = (byte) this.session.info.connType;
        sCall.callInfo.mediaType = (byte) this.session.info.mediaType;
        sCall.callInfo.network = this.session.listener.getNetworkType();
        sCall.callInfo.autoRelease = (this.session.info.autoRelease ? (short) 1 : 0);
        dispatchByPCSForwardToPeer(6088, sCall, this.session.info.targetUid);

        this.session.listener.setMediaType(0);
        this.session.startAVServer();
        isSuccess = true;
      } else {
        Logger.error(TAG, "onRequestChannelRes msinfo == null");
      }
    }
    return isSuccess;
  }

  /**
   * Asks the server to join info's channel; the sequence id replaces session.flags and the join
   * time goes into stats. Flags are 17, plus 2 when info.connType is 2, plus 32 when a sid is
   * already known, plus 128 for a nonzero session callType. For example, connType 2 with a sid and
   * callType 0 gives 51.
   */
  public final void sendJoinChannel(CallInfo info) {
    Logger.verbose(TAG, "sendJoinChannel");

    PJoinChannel joinReq = new PJoinChannel();
    joinReq.seqId = this.session.listener.nextSessionId();
    this.session.stats.joinTime = SystemClock.elapsedRealtime();
    this.session.flags = joinReq.seqId;
    joinReq.sid = info.sid;
    joinReq.flags = 17;

    if (info.connType == 2)
      joinReq.flags |= 2;
    if (joinReq.sid != 0) {
      joinReq.flags |= 32;
    }

    if (this.session.info.callType != 0)
      joinReq.flags |= 128;

    joinReq.uid = this.session.listener.getUid();
    joinReq.clientIp = this.session.listener.getClientIp();
    joinReq.joinType = 1;
    joinReq.network = this.session.listener.getNetworkType();

    Logger.verbose(TAG, "SendJoinChannel from:" + (0xFFFFFFFFL & info.uid) + " sid:" + (0xFFFFFFFFL & info.sid));
    // Stays in the QA list under 5064 until it is removed.
    dispatchByPCSWrapRequest(5064, joinReq);
  }

  /**
   * Tells the peer the call stopped, with reason and error narrowed to 16 bits. The QA channel is
   * released before dispatch, so the PStopCall entry that dispatch adds is registered after the
   * release.
   */
  public final void sendStopCall(int reqCode, int error, int targetUid) {
    Logger.verbose(TAG, "SendStopCall reason:" + reqCode + " error:" + error + " to:" + (0xFFFFFFFFL & targetUid) + " sid:" + (0xFFFFFFFFL & this.session.info.sid) + " dsrcId:"
        + (0xFFFFFFFFL & this.session.info.dsrcId));

    PStopCall stopReq = new PStopCall();
    stopReq.sid = this.session.info.sid;
    stopReq.uid = this.session.info.uid;
    stopReq.reason = ((short) reqCode);
    stopReq.error = ((short) error);
    stopReq.dsrcId = this.session.info.dsrcId;

    this.session.channel.release();
    dispatchByPCSForwardToPeer(6344, stopReq, targetUid);
  }

  /**
   * Asks the server to leave the channel under session.sid rather than info.sid. Like a join, its
   * sequence id replaces session.flags.
   */
  public final void sendPLeaveChannel() {
    Logger.verbose(TAG, "SendPLeaveChannel sid=" + (0xFFFFFFFFL & this.session.sid));

    PLeaveChannel pLeaveReq = new PLeaveChannel();
    pLeaveReq.seqId = this.session.listener.nextSessionId();
    this.session.flags = pLeaveReq.seqId;
    pLeaveReq.uid = this.session.listener.getUid();
    pLeaveReq.srcUid = this.session.listener.getUid();
    pLeaveReq.sid = this.session.sid;

    dispatchByPCSWrapRequest(1480, pLeaveReq);
  }

  /**
   * Keep-alive probe, sent by ConnectAliveTask on each tick while aliveState is 2; the peer's ack
   * reaches onCheckConnectionAck.
   */
  public final synchronized void sendCheckConnection(int targetUid) {
    Logger.verbose(TAG, "sendCheckConnection ToUid=" + (0xFFFFFFFFL & targetUid));
    PCheckConnection checkReq = new PCheckConnection();
    checkReq.uid = this.session.listener.getUid();
    checkReq.sid = this.session.info.sid;
    checkReq.dsrcId = this.session.info.dsrcId;
    dispatchByPCSForwardToPeer(9416, checkReq, targetUid);
  }

  /**
   * Reply to the peer's probe, sent from replyCheckConnection.
   */
  public final synchronized void sendCheckConnectionAck(int targetUid) {
    Logger.verbose(TAG, "sendCheckConnectionAck ToUid=" + (0xFFFFFFFFL & targetUid));
    PCheckConnectionAck checkAck = new PCheckConnectionAck();
    checkAck.uid = this.session.listener.getUid();
    checkAck.sid = this.session.info.sid;
    checkAck.dsrcId = this.session.info.dsrcId;
    dispatchByPCSForwardToPeer(9672, checkAck, targetUid);
  }

  /**
   * Sends a server request encoded directly under uri and tracks the buffer under that same uri.
   */
  public final void dispatchByPCSWrapRequest(int uri, Marshallable p) {
    Logger.verbose(TAG, "dispatchByPCSWrapRequest");
    ByteBuffer buff = PacketCodec.encode(uri, p);
    this.session.listener.dispatchToLinkd(buff);
    this.session.channel.addToQaList(uri, buff);
  }

  /**
   * Forwards p to peerUid through linkd. The body is p marshalled little-endian into a buffer of
   * exactly p.size() bytes, or null when the size is 0. The header puts the peer uid in cmd, this
   * user's uid in version and a fresh request id in sequence. The message goes out under 2340 but
   * is tracked under subUri, so removals use the inner URI.
   */
  public final synchronized void dispatchByPCSForwardToPeer(int subUri, Marshallable p, int peerUid) {
    Logger.verbose(TAG, "dispatchByPCSForwardToPeer uri:" + subUri);

    int len = p.size();

    PayloadMessage pl = new PayloadMessage();
    if (len == 0) {
      pl.body = null;
    } else {
      ByteBuffer dst = ByteBuffer.allocate(len);
      dst.order(ByteOrder.LITTLE_ENDIAN);
      dst = p.marshall(dst);
      dst.rewind();
      pl.body = dst.array();
    }
    pl.appId = subUri;
    pl.header = new PacketHeader();
    pl.header.setRequest();
    pl.header.setResponse();
    pl.header.crc = 36;
    pl.header.cmd = peerUid;
    pl.header.version = this.session.listener.getUid();
    pl.header.sequence = this.session.listener.nextRequestId();

    ByteBuffer buff = PacketCodec.encode(2340, pl);

    this.session.listener.dispatchToLinkd(buff);
    this.session.channel.addToQaList(subUri, buff);
    // PStartCall is tracked twice, also under 1; linkd's 512804 ack of an undeliverable one
    // carries its sequence.
    if (subUri == 6088) {
      // That sequence is kept in the session's localSsrc.
      this.session.localSsrc = pl.header.sequence;
      this.session.channel.addToQaList(1, buff);
    }
  }
}
