package com.yy.sdk.call;

import android.os.SystemClock;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.call.PRequestChannelRes;
import com.yy.sdk.util.Logger;

import java.nio.ByteBuffer;

/**
 * Handles 4808, the server's channel for a start request, only while the caller waits in state 2.
 * With a usable channel the PStartCall goes to the peer and the session waits for alerting in
 * state 3; without one the call ends with the start request's code.
 */
final class RequestChannel2ResHandler implements ResponseHandler {
    final CallMessageDispatcher dispatcher;

    RequestChannel2ResHandler(CallMessageDispatcher messageDispatcher) {
        this.dispatcher = messageDispatcher;
    }

    @Override
    public final void handle(ByteBuffer data, String fromToken, int seq) {
        Logger.verbose("yysdk-call", "RequestChannel2ResHandler");
        PRequestChannelRes res = new PRequestChannelRes();
        try {
            res.unmarshall(data);
        } catch (InvalidProtocolData e) {
            e.printStackTrace();
            return;
        }
        CallSession session = this.dispatcher.sessionManager.getCurrentSession();
        if (session == null || session.state != 2) {
            Logger.error("yysdk-call", "RequestChannel2ResHandler session state error state = " + this.dispatcher.sessionManager.getCallState());
            return;
        }
        session.stats.lastCheckTime = SystemClock.elapsedRealtime();
        synchronized (session.messenger) {
            if (session.messenger.handleChannelRes(res)) {
                session.state = 3;
            } else {
                session.rejectCall(QaManager.getQaCode(4552, true));
            }
        }
        session.logState("onRequestChannelRes ");
    }
}
