/*
 * Routes incoming link messages to per-URI call handlers. dispatchMessage unwraps one of three
 * envelope types (2340, 2596, 512292) to find the inner URI, body, sequence and sender. It then
 * checks the sequence per sender with isValidSeq, drops repeats through SeqTracker and calls the
 * ResponseHandler registered for that inner URI. A 512804 ack is handled inline against the
 * current session, and any other URI is routed directly with sequence 0. Start-call messages
 * (6088) that fail the sequence check go to handleStartCall. That method refuses them through
 * handleInvalidStartCall unless they repeat the call already in progress.
 */
package com.yy.sdk.call;

import android.content.Context;

import com.yy.sdk.config.UserConfig;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.proto.call.AnswerCallRequest;
import com.yy.sdk.proto.call.CallProtoInfo;
import com.yy.sdk.proto.call.PStartCall;
import com.yy.sdk.proto.linkd.ForwardMessage;
import com.yy.sdk.proto.linkd.PayloadMessage;
import com.yy.sdk.proto.linkd.SessionInfo;
import com.yy.sdk.proto.linkd.TrailedPayloadMessage;
import com.yy.sdk.protocol.SeqTracker;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

public final class CallMessageDispatcher {
    Context context;
    UserConfig config;
    CallManager sessionManager;
    SeqTracker linkdClient;
    /**
     * Maps an inner message URI to its handler. It is filled only in the constructor.
     * dispatchMessage reads it both to filter envelopes and to pick the handler.
     */
    Map handlers = new HashMap();

    public CallMessageDispatcher(Context context, UserConfig config, CallManager sessionManager) {
        this.context = context;
        this.config = config;
        this.sessionManager = sessionManager;
        // Each handler gets this dispatcher so it can reach sessionManager and the current
        // CallSession.
        this.handlers.put(Integer.valueOf(4808), new RequestChannel2ResHandler(this));
        this.handlers.put(Integer.valueOf(1224), new JoinChannel2ResHandler(this));
        this.handlers.put(Integer.valueOf(1736), new LeaveChannelResHandler(this));
        this.handlers.put(Integer.valueOf(6088), new OnStartCallHandler(this));
        this.handlers.put(Integer.valueOf(6600), new StartCallResHandler(this));
        this.handlers.put(Integer.valueOf(8648), new StartCallFirmHandler(this));
        this.handlers.put(Integer.valueOf(8904), new StartCallFirmAckHandler(this));
        this.handlers.put(Integer.valueOf(6344), new StopCallHandler(this));
        this.handlers.put(Integer.valueOf(7112), new AlertingHandler(this));
        this.handlers.put(Integer.valueOf(7368), new ContractAckHandler(this));
        this.handlers.put(Integer.valueOf(8136), new ExChangeInfoHandler(this));
        this.handlers.put(Integer.valueOf(8392), new ExChangeInfoAckHandler(this));
        this.handlers.put(Integer.valueOf(5832), new ReGetMediaServerResHandler(this));
        this.handlers.put(Integer.valueOf(9160), new StopCallAckHandler(this));
        this.handlers.put(Integer.valueOf(9416), new CheckConnectionHandler(this));
        this.handlers.put(Integer.valueOf(9672), new CheckConnectionAckHandler(this));
        this.handlers.put(Integer.valueOf(11720), new StartCallRefusedHandler(this));
        this.handlers.put(Integer.valueOf(11976), new StartCallAckHandler(this));
        this.linkdClient = new SeqTracker();
        // These are the four outer URIs that dispatchMessage unwraps or handles inline, and the
        // same URIs later passed to checkAndAddSeq.
        this.linkdClient.ensureWindow(2340);
        this.linkdClient.ensureWindow(2596);
        this.linkdClient.ensureWindow(512292);
        this.linkdClient.ensureWindow(512804);
    }

    /**
     * A sequence of zero or less clears the stored maximum for that sender and always passes. A
     * positive sequence passes if addSeqByUid accepts it, and any URI other than 6088 passes
     * anyway. So only a start call can be rejected here: seq=7 on 4808 passes even when
     * addSeqByUid returns false, while the same case on 6088 returns false.
     */
    private boolean isValidSeq(int seq, int uid, int userUri) {
        if (seq <= 0) {
            this.linkdClient.removeMaxSeq(uid);
            return true;
        } else if (this.linkdClient.addSeqByUid(uid, seq) || userUri != 6088) {
            return true;
        } else {
            Logger.error("yysdk-call", "onRecvLinkdMsg but not isVaildSeq");
            return false;
        }
    }

    /**
     * Decides what to do with a start call whose sequence was rejected. It ignores an exact repeat
     * of the current call and refuses anything else with reason 6912.
     */
    private void handleStartCall(ByteBuffer byteBuffer) {
        PStartCall pStartCall = new PStartCall();
        int mDsrcId = 0;
        // The body is decoded little-endian, as in every branch of dispatchMessage.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        try {
            pStartCall.unmarshall(byteBuffer);
        } catch (InvalidProtocolData e) {
            e.printStackTrace();
            return;
        }
        if (this.sessionManager.isExistCall()) {
            CallSession session = this.sessionManager.getCurrentSession();
            // Only a session outside states 9 and 1 that has CallInfo supplies a dsrcId to
            // compare. Otherwise mDsrcId stays 0 and the repeat test below cannot match.
            if (session.state != 9 && session.state != 1 && session.info != null) {
                mDsrcId = session.info.dsrcId;
            }
            int remoteUid = this.sessionManager.getCurrentSession().getTargetUid();
            // It counts as the same call only when the nonzero dsrcId and the caller uid both
            // match the current session.
            if (mDsrcId != 0 && mDsrcId == pStartCall.callInfo.dsrcId && remoteUid == pStartCall.fromUid) {
                Logger.error("yysdk-call", "ingnal handleInVaildStartCall for has handled the same pStartCall.");
                return;
            }
        }
        handleInvalidStartCall(pStartCall, 6912);
    }

    /**
     * Refuses an incoming call without disturbing the current one. It builds a separate
     * CallSession that is never made current, sends a refusal to the caller and then marks that
     * session ended.
     */
    void handleInvalidStartCall(PStartCall pStartCall, int endReason) {
        Logger.info("yysdk-call", "handleInvaildStartCall endReason=" + endReason);
        CallInfo info = new CallInfo(this.sessionManager.getUid());
        info.targetUid = pStartCall.fromUid;
        info.sid = pStartCall.sid;
        CallProtoInfo callProtoInfo = pStartCall.callInfo;
        info.dsrcId = callProtoInfo.dsrcId;
        CallSession session = new CallSession(this.sessionManager, info, this.sessionManager.nextSessionId());
        session.sid = info.sid;
        // The call type and media type are set from the refused call only while the refusal is
        // built and sent. Lines below reset them to 5632 and 0.
        this.sessionManager.setCallType(endReason);
        this.sessionManager.setMediaType(callProtoInfo.dsrcId);
        SdkLog.write("yymobilesdk-callinfo", "###### handleInvaildStartCall endReason = " + (endReason & 0xffffffffL) + ", DssrcId = " + (callProtoInfo.dsrcId & 0xffffffffL));
        // The refusal is sent and the channel released under the messenger lock, the same lock the
        // handlers use around messenger and channel work.
        synchronized (session.messenger) {
            CallMessenger messenger = session.messenger;
            Logger.verbose("yysdk-call", "OnInvaildStartCall reason:" + endReason + " sid:" + (messenger.session.sid & 0xffffffffL));
            // Tell the caller the call is refused
            AnswerCallRequest response = new AnswerCallRequest();
            response.accepted = false;
            response.sid = messenger.session.sid;
            response.uid = messenger.session.info.uid;
            response.protoInfo = this.sessionManager.getCallInfo();
            // The refusal travels as a 6600 answer, forwarded to the caller's uid.
            messenger.dispatchByPCSForwardToPeer(6600, response, messenger.session.info.targetUid);
            session.channel.release();
        }
        session.state = 1;
        session.logState("onInvaildStartCall ");
        this.sessionManager.setCallType(5632);
        this.sessionManager.setMediaType(0);
        // Every reason except 5888 still reports the caller through showIncomingCall, passing the
        // caller uid, media type and dsrcId.
        if (endReason != 5888) {
            this.sessionManager.showIncomingCall(0, pStartCall.fromUid, 0, 2, callProtoInfo.mediaType, 0, 0, 0, 0, info.dsrcId, 0, "", 1);
        }
    }

    /**
     * Copies the caller's PStartCall into a new callee-side session, makes it current, then starts
     * incoming handling. extraSig is empty unless the message came in a 512292 envelope.
     */
    void handleValidStartCall(PStartCall pStartCall, String extraSig) {
        CallInfo info = new CallInfo(this.sessionManager.getUid());
        info.targetUid = pStartCall.fromUid;
        info.targetUserName = extraSig;
        info.sid = pStartCall.sid;
        info.isContact = this.sessionManager.isContact(info.targetUid);
        CallProtoInfo callProtoInfo = pStartCall.callInfo;
        info.extraM = callProtoInfo.appVersion;
        info.extraFlags = callProtoInfo.deviceType;
        info.network = callProtoInfo.network;
        info.version = callProtoInfo.protocolVersion;
        info.platform = callProtoInfo.protocolType;
        info.dsrcId = callProtoInfo.dsrcId;
        info.extraState = callProtoInfo.clientVersion;
        info.mediaType = callProtoInfo.mediaType;
        SdkLog.write("yymobilesdk-callinfo", "###### handleVaildPStartCall mDSrcId = " + (info.dsrcId & 0xffffffffL));
        Logger.verbose("yysdk-call", "OnStartCallHandler userinfo.mVersion:" + info.version + " userinfo.mDSrcId:" + (info.dsrcId & 0xffffffffL) + " mNet:" + info.network + " userinfo.mPlatform:" + (info.platform & 0xffffffffL));
        // Only bit 2 of flags is read. flags=3 gives callType 2, while flags=1 gives 0.
        info.callType = (pStartCall.flags & 2) == 0 ? 0 : 2;
        Logger.verbose("yysdk-call", "startcall.mFlag:" + pStartCall.flags + " userinfo.mCallType:" + info.callType);
        CallSession session = new CallSession(this.sessionManager, info, this.sessionManager.nextSessionId());
        // The new session starts with aliveState 1 and the sid from the request.
        session.aliveState = 1;
        session.sid = info.sid;
        // The session is made current before onStartCall, so handlers that run afterwards find it
        // through getCurrentSession.
        this.sessionManager.setCurrentSession(session);
        session.onStartCall();
    }

    /**
     * extraSig stays empty unless the message arrived in a 512292 envelope. mSeq and userUri come
     * from whichever envelope branch is taken.
     */
    public final void dispatchMessage(int uri, ByteBuffer byteBuffer) {
        int mSeq;
        int userUri;
        Logger.verbose("yysdk-call", "onRecvLinkdMsg");
        String extraSig = "";
        // The link header is skipped once here, before any envelope body is read.
        PacketCodec.skipHeader(byteBuffer);
        if (uri == 2340) {
            PayloadMessage pb = new PayloadMessage();
            try {
                pb.unmarshall(byteBuffer);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return;
            }
            userUri = pb.appId;
            // A missing body or an inner URI with no registered handler rewinds the buffer and
            // drops the message.
            if (pb.body == null || !this.handlers.containsKey(Integer.valueOf(userUri))) {
                byteBuffer.rewind();
                return;
            }
            // Handlers read a fresh little-endian buffer over the inner body, not the envelope.
            byteBuffer = ByteBuffer.wrap(pb.body);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            mSeq = pb.header.sequence;
            // For this envelope, header.version is the uid passed to isValidSeq.
            if (!isValidSeq(mSeq, pb.header.version, userUri)) {
                if (userUri == 6088) {
                    handleStartCall(byteBuffer);
                }
                return;
            }
        } else if (uri == 2596) {
            TrailedPayloadMessage pb2 = new TrailedPayloadMessage();
            try {
                pb2.unmarshall(byteBuffer);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return;
            }
            userUri = pb2.code;
            if (pb2.body == null || !this.handlers.containsKey(Integer.valueOf(userUri))) {
                byteBuffer.rewind();
                return;
            }
            byteBuffer = ByteBuffer.wrap(pb2.body);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            mSeq = pb2.header.sequence;
            // A rejected sequence is always dropped here. Unlike the other two envelopes, this
            // branch has no start-call path.
            if (!isValidSeq(mSeq, pb2.header.version, userUri)) {
                return;
            }
        } else if (uri == 512292) {
            ForwardMessage alaf = new ForwardMessage();
            try {
                alaf.unmarshall(byteBuffer);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return;
            }
            userUri = alaf.tag;
            if (alaf.body == null || !this.handlers.containsKey(Integer.valueOf(userUri))) {
                byteBuffer.rewind();
                Logger.verbose("yysdk-call", "userUri=" + userUri);
                return;
            }
            byteBuffer = ByteBuffer.wrap(alaf.body);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            // Only this envelope provides the sender name, which handleValidStartCall can store as
            // the peer's user name.
            extraSig = alaf.header.senderName;
            mSeq = alaf.header.seqId;
            if (!isValidSeq(mSeq, alaf.header.senderUid, userUri)) {
                if (userUri == 6088) {
                    handleStartCall(byteBuffer);
                }
                return;
            }
        } else if (uri == 512804) {
            SessionInfo pPCSForwardToUseAck = new SessionInfo();
            try {
                pPCSForwardToUseAck.unmarshall(byteBuffer);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return;
            }
            // Only the SessionInfo fields are used from here on. The rewind restores the buffer
            // position.
            byteBuffer.rewind();
            // Acks are de-duplicated by their sid under URI 512804, so a repeated ack is ignored.
            if (this.linkdClient.checkAndAddSeq(512804, pPCSForwardToUseAck.sid)) {
                Logger.verbose("yysdk-call", "Rec PCS_ForwardToUserAckURI duplicate msg");
                return;
            }
            CallSession seesion = this.sessionManager.getCurrentSession();
            // An ack applies only to a current session in state 3 whose localSsrc equals the ack's
            // sid.
            if (seesion == null || seesion.state != 3) {
                Logger.error("yysdk-call", "handleForwardToUserAck not find session");
                return;
            } else if (seesion.localSsrc == pPCSForwardToUseAck.sid) {
                short rescode;
                SdkLog.write("yymobilesdk-callinfo", "###### handleForwardToUserAck confirm find session, rescode=" + pPCSForwardToUseAck.lang);
                Logger.verbose("yysdk-call", "onPCSForwardToUseAck rescode=" + pPCSForwardToUseAck.lang);
                // The ack's lang value selects the reject code: 1 gives 10496, 3 gives 10752, and
                // anything else gives 10240.
                if (pPCSForwardToUseAck.lang == (short) 1) {
                    rescode = 10496;
                } else if (pPCSForwardToUseAck.lang == (short) 3) {
                    rescode = 10752;
                } else {
                    rescode = 10240;
                }
                // The session is released before rejectCall is given the code.
                seesion.release();
                seesion.rejectCall(rescode);
                seesion.logState("onPCSForwardToUseAck ");
                return;
            } else {
                Logger.error("yysdk-call", "handleForwardToUserAck seqId not correct local seqId=" + seesion.localSsrc + ", ack seqId=" + pPCSForwardToUseAck.sid);
                return;
            }
        } else {
            // A URI that arrives without an envelope is routed as is, with sequence 0.
            userUri = uri;
            mSeq = 0;
        }
        Logger.verbose("yysdk-call", "onRecvLinkdMsg userUri:" + userUri + " seq:" + mSeq);
        // Repeats are tracked under the outer URI together with the inner sequence. A second 2340
        // message with seq 12 therefore stops here.
        if (this.linkdClient.checkAndAddSeq(uri, mSeq)) {
            Logger.verbose("yysdk-call", "onRecvLinkdMsg recv duplicate msg");
            return;
        }
        ResponseHandler handler = (ResponseHandler) this.handlers.get(Integer.valueOf(userUri));
        // Only the direct path in the else branch can reach a URI with no handler, because the
        // envelope branches already required one.
        if (handler != null) {
            handler.handle(byteBuffer, extraSig, mSeq);
        } else {
            Logger.error("yysdk-call", "onRecvLinkdMsg userUri error");
        }
    }
}
