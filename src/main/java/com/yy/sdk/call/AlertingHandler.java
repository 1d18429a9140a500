/*
 * Handles an alerting message from the peer on an outgoing call. It decodes a PAlerting and
 * accepts it only while the call manager reports state 3 and the message matches the current
 * session. It then copies the peer's details into the session's CallInfo and passes control to the
 * session for confirmation. A decode failure prints the stack trace and drops the message.
 */
package com.yy.sdk.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.call.PAlerting;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.Logger;

import java.nio.ByteBuffer;

final class AlertingHandler implements ResponseHandler {
    final CallMessageDispatcher dispatcher;

    AlertingHandler(CallMessageDispatcher messageDispatcher) {
        this.dispatcher = messageDispatcher;
    }

    @Override
    public final void handle(ByteBuffer data, String fromToken, int seq) {
        Logger.verbose("yysdk-call", "AlertingHandler");
        PAlerting alerting = new PAlerting();
        try {
            alerting.unmarshall(data);
            // Masking with 0xffffffffL logs these 32-bit ids as unsigned values, so an id of -1
            // prints as 4294967295.
            Logger.verbose("yysdk-call", "AlertingHandler SSrc:" + (alerting.ssrcId & 0xffffffffL) + " DSrc:" + (alerting.dsrcId & 0xffffffffL) + " Version:" + alerting.version + " Platform:" + (alerting.clientType & 0xffffffffL));
            SdkLog.write("yymobilesdk-callinfo", "###### AlertingHandler state = " + this.dispatcher.sessionManager.getCallState() + ", ssrcid = " + alerting.ssrcId + ", dsrcId = " + alerting.dsrcId + ", sid = " + (alerting.sid & 0xffffffffL) + ", version = " + alerting.version);
            // The state is checked before the current session is fetched, so an alerting message
            // that arrives in any other state changes nothing.
            if (this.dispatcher.sessionManager.getCallState() != 3) {
                Logger.error("yysdk-call", "AlertingHandler session state error state = " + this.dispatcher.sessionManager.getCallState());
                return;
            }
            CallSession session = this.dispatcher.sessionManager.getCurrentSession();
            // If either source id is zero, the message is matched on sid alone. Otherwise the
            // peer's dsrcId must equal our own ssrcId. For example, ssrcId=0 and dsrcId=5 is
            // checked by sid, while ssrcId=4 and dsrcId=5 needs session.info.ssrcId == 5.
            if (alerting.ssrcId == 0 || alerting.dsrcId == 0) {
                if (session.sid != alerting.sid) {
                    Logger.error("yysdk-call", "AlertingHandler alerting.mSid=" + (alerting.sid & 0xffffffffL) + " alerting.mSSrcId=" + alerting.ssrcId + " alerting.mDSrcId=" + alerting.dsrcId);
                    return;
                }
            } else if (alerting.dsrcId != session.info.ssrcId) {
                Logger.error("yysdk-call", "AlertingHandler alerting.mDSrcId=" + alerting.dsrcId + " session.mUserInfo.mSSrcId=" + session.info.ssrcId);
                return;
            }
            SdkLog.write("yymobilesdk-callinfo", "###### AlertingHandler confirm find session");
            // The sender's own ssrcId becomes our dsrcId, because the same id is seen from the
            // other side.
            session.info.dsrcId = alerting.ssrcId;
            session.info.version = alerting.version;
            session.info.platform = alerting.clientType;
            session.info.targetUid = alerting.uid;
            session.info.extraState = alerting.clientFlags;
            session.info.network = alerting.mode;
            // This runs only after every field above is stored, so the session sees the peer's
            // version, platform and uid when it confirms.
            session.onPAlertingNeedConfirm(alerting.uid);
        } catch (InvalidProtocolData e) {
            e.printStackTrace();
        }
    }
}
