/*
 * Answers a connection check from the peer. It decodes a PCheckConnection and requires a current
 * session outside states 9, 1 and 5. It also requires the message's dsrcId to equal our own
 * ssrcId, and then has the session send the reply. A mismatch only logs, and a decode failure
 * prints the stack trace.
 */
package com.yy.sdk.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.call.PCheckConnection;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.Logger;

import java.nio.ByteBuffer;

final class CheckConnectionHandler implements ResponseHandler {
    final CallMessageDispatcher dispatcher;

    CheckConnectionHandler(CallMessageDispatcher messageDispatcher) {
        this.dispatcher = messageDispatcher;
    }

    @Override
    public final void handle(ByteBuffer data, String fromToken, int seq) {
        Logger.verbose("yysdk-call", "CheckConnectionHandler");
        PCheckConnection checkConnection = new PCheckConnection();
        try {
            checkConnection.unmarshall(data);
            SdkLog.write("yymobilesdk-callinfo", "###### CheckConnectionHandler state = " + this.dispatcher.sessionManager.getCallState() + ", dsrcid = " + checkConnection.dsrcId + ", sid = " + (checkConnection.sid & 0xffffffffL));
            CallSession session = this.dispatcher.sessionManager.getCurrentSession();
            // A null session is rejected before its state is read. States 9, 1 and 5 also drop the
            // check without a reply.
            if (session == null || session.state == 9 || session.state == 1 || session.state == 5) {
                Logger.error("yysdk-call", "CheckConnectionHandler not find session");
                return;
            }
            int ssrcId = checkConnection.dsrcId;
            // The reply is sent only when the check is addressed to our ssrcId. For example,
            // ssrcId 7 answers a check with dsrcId 7 and ignores one with dsrcId 8.
            if (ssrcId == session.info.ssrcId) {
                SdkLog.write("yymobilesdk-callinfo", "###### CheckConnectionHandler confirm find session");
                session.replyCheckConnection();
                return;
            }
            Logger.error("yysdk-call", "CheckConnectionHandler ssrcId not correct info.mDSrcId=" + ssrcId + " local mSSrcId=" + session.info.ssrcId);
        } catch (InvalidProtocolData e) {
            e.printStackTrace();
        }
    }
}
