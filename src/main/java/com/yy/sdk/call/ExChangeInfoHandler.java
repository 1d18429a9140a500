/*
 * Handles an exchange-info message from the peer. It decodes an ExChangeRequest and requires a
 * current session outside states 9 and 1. It passes the sender uid, the info map and our ssrcId to
 * the session listener. It then acknowledges with an 8392 message forwarded to that sender. A
 * decode failure prints the stack trace and sends no ack.
 */
package com.yy.sdk.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.call.ExChangeInfoAck;
import com.yy.sdk.proto.call.ExChangeRequest;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.Logger;

import java.nio.ByteBuffer;
import java.util.Map;

final class ExChangeInfoHandler implements ResponseHandler {
    final CallMessageDispatcher dispatcher;

    ExChangeInfoHandler(CallMessageDispatcher messageDispatcher) {
        this.dispatcher = messageDispatcher;
    }

    @Override
    public final void handle(ByteBuffer data, String fromToken, int seq) {
        Logger.verbose("yysdk-call", "ExChangeInfoHandler");
        ExChangeRequest exChangeRequest = new ExChangeRequest();
        try {
            exChangeRequest.unmarshall(data);
            SdkLog.write("yymobilesdk-callinfo", "###### ExChangeInfoHandler state = " + this.dispatcher.sessionManager.getCallState());
            CallSession session = this.dispatcher.sessionManager.getCurrentSession();
            if (session == null || session.state == 9 || session.state == 1) {
                Logger.error("yysdk-call", "ExChangeInfoHandler not find session");
                return;
            }
            int uid = exChangeRequest.fromUid;
            Map infoMap = exChangeRequest.infoMap;
            Logger.verbose("yysdk-call", "onExChangeInfo");
            // The listener is notified before the ack is sent and outside the messenger lock.
            session.listener.notifyCallExchange(uid, infoMap, session.info.ssrcId);
            synchronized (session.messenger) {
                CallMessenger messenger = session.messenger;
                Logger.verbose("yysdk-call", "exChangeInfoAck");
                ExChangeInfoAck ack = new ExChangeInfoAck();
                ack.uid = messenger.session.info.uid;
                // The cast keeps only the low 32 bits of the millisecond clock, so this value
                // wraps.
                ack.timestamp = (int) System.currentTimeMillis();
                // The ack goes back to the uid that sent the request, which is not necessarily the
                // session's target uid.
                messenger.dispatchByPCSForwardToPeer(8392, ack, uid);
            }
            session.logState("onExChangeInfo ");
        } catch (InvalidProtocolData e) {
            e.printStackTrace();
        }
    }
}
