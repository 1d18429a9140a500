/*
 * Handles the peer's acknowledgement of an exchange-info message. It decodes an ExChangeInfoAck
 * and requires a current session outside states 9 and 1. Under the messenger lock, it removes the
 * pending 8392/8136 entry from the channel's QA list and then logs the session state. No id in the
 * ack is compared with the session.
 */
package com.yy.sdk.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.call.ExChangeInfoAck;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.Logger;

import java.nio.ByteBuffer;

final class ExChangeInfoAckHandler implements ResponseHandler {
    final CallMessageDispatcher dispatcher;

    ExChangeInfoAckHandler(CallMessageDispatcher messageDispatcher) {
        this.dispatcher = messageDispatcher;
    }

    @Override
    public final void handle(ByteBuffer data, String fromToken, int seq) {
        Logger.verbose("yysdk-call", "ExChangeInfoAckHandler");
        ExChangeInfoAck exChangeInfoAck = new ExChangeInfoAck();
        try {
            exChangeInfoAck.unmarshall(data);
            SdkLog.write("yymobilesdk-callinfo", "###### ExChangeInfoAckHandler state = " + this.dispatcher.sessionManager.getCallState());
            CallSession session = this.dispatcher.sessionManager.getCurrentSession();
            // A missing session is checked before its state, and states 9 and 1 drop the ack.
            if (session == null || session.state == 9 || session.state == 1) {
                Logger.error("yysdk-call", "ExChangeInfoHandler not find session");
                return;
            }
            Logger.verbose("yysdk-call", "onExChangeInfoAck");
            synchronized (session.messenger) {
                CallMessenger messenger = session.messenger;
                Logger.verbose("yysdk-call", "onExChangeInfoAck");
                // The entry is removed by fixed URIs rather than by a value read from the ack.
                messenger.session.channel.removeFromQaList(8392, 8136);
            }
            session.logState("onExChangeInfoAck ");
        } catch (InvalidProtocolData e) {
            e.printStackTrace();
        }
    }
}
