package com.yy.sdk.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.call.PCheckConnectionAck;
import com.yy.sdk.util.Logger;

import java.nio.ByteBuffer;

/**
 * Handles 11976: the peer got the PStartCall. The link works, so while the caller waits for
 * alerting (state 3) the count of PStartCall resends that forces a linkd reconnect starts over.
 */
final class StartCallAckHandler implements ResponseHandler {
    final CallMessageDispatcher dispatcher;

    StartCallAckHandler(CallMessageDispatcher messageDispatcher) {
        this.dispatcher = messageDispatcher;
    }

    @Override
    public final void handle(ByteBuffer data, String fromToken, int seq) {
        Logger.verbose("yysdk-call", "StartCallAckHandler");
        PCheckConnectionAck ack = new PCheckConnectionAck();
        try {
            ack.unmarshall(data);
        } catch (InvalidProtocolData e) {
            e.printStackTrace();
            return;
        }
        CallSession session = this.dispatcher.sessionManager.getCurrentSession();
        if (session == null || session.state != 3 || (ack.dsrcId == 0 ? session.sid != ack.sid : ack.dsrcId != session.info.ssrcId)) {
            Logger.error("yysdk-call", "StartCallAckHandler not find session state = " + this.dispatcher.sessionManager.getCallState());
            return;
        }
        synchronized (session.messenger) {
            session.channel.resetAckCheckTimes();
        }
        session.logState("onStartCallAck ");
    }
}
