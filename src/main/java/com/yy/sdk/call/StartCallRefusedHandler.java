package com.yy.sdk.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.call.PStopCall;
import com.yy.sdk.util.Logger;

import java.nio.ByteBuffer;

/**
 * Handles 11720: the peer refused the PStartCall before ringing. A caller still waiting (state 3)
 * or ringing (state 4) ends the call with the refusal's reason.
 */
final class StartCallRefusedHandler implements ResponseHandler {
    final CallMessageDispatcher dispatcher;

    StartCallRefusedHandler(CallMessageDispatcher messageDispatcher) {
        this.dispatcher = messageDispatcher;
    }

    @Override
    public final void handle(ByteBuffer data, String fromToken, int seq) {
        Logger.verbose("yysdk-call", "StartCallRefusedHandler");
        PStopCall refused = new PStopCall();
        try {
            refused.unmarshall(data);
        } catch (InvalidProtocolData e) {
            e.printStackTrace();
            return;
        }
        CallSession session = this.dispatcher.sessionManager.getCurrentSession();
        if (session == null || (session.state != 3 && session.state != 4)) {
            Logger.error("yysdk-call", "StartCallRefusedHandler session state error state = " + this.dispatcher.sessionManager.getCallState());
            return;
        }
        if (refused.dsrcId == 0 ? session.sid != refused.sid : refused.dsrcId != session.info.ssrcId) {
            Logger.error("yysdk-call", "StartCallRefusedHandler refused.mDSrcId=" + refused.dsrcId + " session.mUserInfo.mSSrcId=" + session.info.ssrcId);
            return;
        }
        session.stopAliveTimer();
        session.release();
        session.rejectCall(refused.reason);
        session.logState("onStartCallRefused ");
    }
}
