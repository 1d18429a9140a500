package com.yy.sdk.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.call.StopCallAck;
import com.yy.sdk.util.Logger;

import java.nio.ByteBuffer;

/**
 * Handles 9160, the peer's ack of a hang-up; it ends the hang-up's resends when the session that
 * sent it is still the current one.
 */
final class StopCallAckHandler implements ResponseHandler {
    final CallMessageDispatcher dispatcher;

    StopCallAckHandler(CallMessageDispatcher messageDispatcher) {
        this.dispatcher = messageDispatcher;
    }

    @Override
    public final void handle(ByteBuffer data, String fromToken, int seq) {
        Logger.verbose("yysdk-call", "StopCallAckHandler");
        StopCallAck ack = new StopCallAck();
        try {
            ack.unmarshall(data);
        } catch (InvalidProtocolData e) {
            e.printStackTrace();
            return;
        }
        CallSession session = this.dispatcher.sessionManager.getCurrentSession();
        if (session == null || (session.sid != ack.sid && session.sid != ack.remoteSid)) {
            Logger.error("yysdk-call", "StopCallAckHandler not find session sid=" + (ack.sid & 0xffffffffL));
            return;
        }
        synchronized (session.messenger) {
            session.channel.removeFromQaList(9160, 0);
        }
        session.logState("onStopCallAck ");
    }
}
