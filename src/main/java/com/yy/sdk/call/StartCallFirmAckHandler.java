package com.yy.sdk.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.call.PStartCallConfirmAck;
import com.yy.sdk.util.Logger;

import java.nio.ByteBuffer;

/**
 * Handles 8904, the callee's ack of the confirm; it ends the confirm's resends on a live session.
 */
final class StartCallFirmAckHandler implements ResponseHandler {
    final CallMessageDispatcher dispatcher;

    StartCallFirmAckHandler(CallMessageDispatcher messageDispatcher) {
        this.dispatcher = messageDispatcher;
    }

    @Override
    public final void handle(ByteBuffer data, String fromToken, int seq) {
        Logger.verbose("yysdk-call", "StartCallFirmAckHandler");
        PStartCallConfirmAck confirmAck = new PStartCallConfirmAck();
        try {
            confirmAck.unmarshall(data);
        } catch (InvalidProtocolData e) {
            e.printStackTrace();
            return;
        }
        CallSession session = this.dispatcher.sessionManager.getCurrentSession();
        if (session == null || session.state == 1 || session.state == 9) {
            Logger.error("yysdk-call", "StartCallFirmAckHandler not find session");
            return;
        }
        if (confirmAck.dsrcId == 0 ? session.sid != confirmAck.sid : confirmAck.dsrcId != session.info.ssrcId) {
            Logger.error("yysdk-call", "StartCallFirmAckHandler ack.mDSrcId=" + confirmAck.dsrcId + " session.mUserInfo.mSSrcId=" + session.info.ssrcId);
            return;
        }
        session.onStartCallConfirmAck(confirmAck.uid);
    }
}
