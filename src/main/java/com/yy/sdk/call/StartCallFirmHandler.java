package com.yy.sdk.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.call.PStartCallConfirm;
import com.yy.sdk.util.Logger;

import java.nio.ByteBuffer;

/**
 * Handles 8648, the caller's confirm of this side's alerting, only while the callee is in state 6.
 */
final class StartCallFirmHandler implements ResponseHandler {
    final CallMessageDispatcher dispatcher;

    StartCallFirmHandler(CallMessageDispatcher messageDispatcher) {
        this.dispatcher = messageDispatcher;
    }

    @Override
    public final void handle(ByteBuffer data, String fromToken, int seq) {
        Logger.verbose("yysdk-call", "StartCallFirmHandler");
        PStartCallConfirm confirm = new PStartCallConfirm();
        try {
            confirm.unmarshall(data);
        } catch (InvalidProtocolData e) {
            e.printStackTrace();
            return;
        }
        CallSession session = this.dispatcher.sessionManager.getCurrentSession();
        if (session == null || session.state != 6) {
            Logger.error("yysdk-call", "StartCallFirmHandler session state error state = " + this.dispatcher.sessionManager.getCallState());
            return;
        }
        if (confirm.dsrcId == 0 ? session.sid != confirm.sid : confirm.dsrcId != session.info.ssrcId) {
            Logger.error("yysdk-call", "StartCallFirmHandler confirm.mDSrcId=" + confirm.dsrcId + " session.mUserInfo.mSSrcId=" + session.info.ssrcId);
            return;
        }
        session.onStartCallConfirm(confirm.uid);
    }
}
