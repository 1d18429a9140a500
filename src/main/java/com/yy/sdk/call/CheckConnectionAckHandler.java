/*
 * Handles the peer's acknowledgement of a connection check. It decodes a PCheckConnectionAck and
 * requires a current session outside states 9, 1 and 5. It also requires the ack's dsrcId to equal
 * our own ssrcId, and then calls onCheckConnectionAck. A mismatch only logs, and a decode failure
 * prints the stack trace.
 */
package com.yy.sdk.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.call.PCheckConnectionAck;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.Logger;

import java.nio.ByteBuffer;

final class CheckConnectionAckHandler implements ResponseHandler {
    final CallMessageDispatcher dispatcher;

    CheckConnectionAckHandler(CallMessageDispatcher messageDispatcher) {
        this.dispatcher = messageDispatcher;
    }

    @Override
    public final void handle(ByteBuffer data, String fromToken, int seq) {
        Logger.verbose("yysdk-call", "CheckConnectionAckHandler");
        PCheckConnectionAck checkConnectionAck = new PCheckConnectionAck();
        try {
            checkConnectionAck.unmarshall(data);
            SdkLog.write("yymobilesdk-callinfo", "###### CheckConnectionAckHandler state = " + this.dispatcher.sessionManager.getCallState() + ", dsrcid = " + checkConnectionAck.dsrcId + ", sid = " + (checkConnectionAck.sid & 0xffffffffL));
            CallSession session = this.dispatcher.sessionManager.getCurrentSession();
            // A missing session is checked first, so the state reads that follow never see null.
            if (session == null || session.state == 9 || session.state == 1 || session.state == 5) {
                Logger.error("yysdk-call", "ExChangeInfoHandler not find session");
                return;
            }
            int mDstId = checkConnectionAck.dsrcId;
            // The ack names us as its destination, so its dsrcId is compared with our ssrcId. With
            // ssrcId 42, an ack whose dsrcId is 43 is logged and ignored.
            if (mDstId == session.info.ssrcId) {
                SdkLog.write("yymobilesdk-callinfo", "###### CheckConnectionAckHandler confirm find session");
                session.onCheckConnectionAck();
                return;
            }
            Logger.error("yysdk-call", "CheckConnectionAckHandler ssrcId not correct info.mDSrcId=" + mDstId + " local mSSrcId=" + session.info.ssrcId);
        } catch (InvalidProtocolData e) {
            e.printStackTrace();
        }
    }
}
