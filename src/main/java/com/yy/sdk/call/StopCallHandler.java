/*
 * Handles an incoming stop-call packet. It parses PStopCall and ignores it unless it matches the
 * live current session. It then stops and releases the session, sends a StopCallAck to the
 * sender's uid and records the end time and reason. Last, it either resets an unanswered incoming
 * call or rejects the call.
 */
package com.yy.sdk.call;

import android.os.SystemClock;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.call.PStopCall;
import com.yy.sdk.proto.call.StopCallAck;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.Logger;

import java.nio.ByteBuffer;

/**
 * 挂断消息的回调
 */
final class StopCallHandler implements ResponseHandler {

    final CallMessageDispatcher sessionManager;

    StopCallHandler(CallMessageDispatcher call) {
        sessionManager = call;
    }

    @Override
    public final void handle(ByteBuffer payload, String packetId, int flag) {
        Logger.verbose("yysdk-call", "StopCallHandler");
        PStopCall stopcall = new PStopCall();

        // A packet that fails to parse is dropped without touching the session.
        try {
            stopcall.unmarshall(payload);
        } catch (InvalidProtocolData e) {
            e.printStackTrace();
            return;
        }

        // Masking with 0xFFFFFFFFL logs the int ids as unsigned 32-bit values.
        SdkLog.log("yymobilesdk-callinfo", "###### StopCallHandler state = " + this.sessionManager.sessionManager.getCallState() + ", reason = " + stopcall.reason + ", dsrcId = " + stopcall.dsrcId + ", sid = " + (stopcall.sid & 0xFFFFFFFFL));
        Logger.verbose("yysdk-call", "###### StopCallHandler state = " + this.sessionManager.sessionManager.getCallState() + ", reason = " + stopcall.reason + ", dsrcId = " + (stopcall.dsrcId & 0xFFFFFFFFL) + ", sid = " + (stopcall.sid & 0xFFFFFFFFL));

        CallSession session = sessionManager.sessionManager.getCurrentSession();

        // With no session, or with state 1 or 9, there is nothing to stop.
        if (session == null || session.state == 1 || session.state == 9) {
            Logger.error("yysdk-call", "StopCallHandler session not alive state = " + sessionManager.sessionManager.getCallState());
            return;
        }

        // A zero dsrcId matches by session id, and a nonzero one must equal this session's ssrcId,
        // so a stop meant for another session is ignored.
        if (stopcall.dsrcId == 0 && session.sid != stopcall.sid) {
            Logger.error("yysdk-call", "StopCallHandler stopcall.mSid=" + (stopcall.sid & 0xFFFFFFFFL) + " session.getSid()=" + (session.sid & 0xFFFFFFFFL));
            return;
        }

        if (stopcall.dsrcId != 0 && stopcall.dsrcId != session.info.ssrcId) {
            Logger.error("yysdk-call", "StopCallHandler stopcall.mDSrcId=" + stopcall.dsrcId + " session.mUserInfo.mSSrcId=" + session.info.ssrcId);
            return;
        }

        SdkLog.log("yymobilesdk-callinfo", "###### StopCallHandler confirm find session");

        int remoteUid = stopcall.uid;
        short reason = stopcall.reason;
        Logger.verbose("yysdk-call", "onStopCall remoteUid:" + remoteUid);
        session.stopAliveTimer();
        session.release();

        CallMessenger messenger = session.messenger;
        int mySid = session.sid;
        int remoteSid = session.info.sid;
        Logger.verbose("yysdk-call", "SendStopCallAck sid=" + (mySid & 0xFFFFFFFFL) + " to=" + (remoteUid & 0xFFFFFFFFL));
        StopCallAck ack = new StopCallAck();
        ack.sid = mySid;
        ack.remoteSid = remoteSid;
        ack.ssrcId = messenger.session.info.ssrcId;
        // 9160 is the response uri that QaManager pairs with request 6344 in its retry table.
        messenger.dispatchByPCSForwardToPeer(9160, ack, remoteUid);

        // elapsedRealtime counts from boot, so clock changes do not shift the recorded end time.
        session.stats.endTime = SystemClock.elapsedRealtime();
        session.stats.reason = reason;
        if (session.state == 6) {// 如果是未响应的呼入，则置为DEFAULT
            session.listener.showIncomingCall(0, session.info.targetUid, 0, 2, session.info.mediaType, 0, 0, 0, 0, session.info.ssrcId, 0, "", 1);

            session.state = 1;
        } else {
            // In every other live state, the peer's reason is passed to rejectCall.
            session.rejectCall(reason);
        }
        session.logState("onStopCall ");
    }
}
