package com.yy.sdk.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.call.AnswerCallRequest;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.Logger;

import java.nio.ByteBuffer;

/**
 * Handles 6600, the callee's answer, while the caller waits (state 3) or rings (state 4). The
 * answer's dsrcId must be this side's ssrcId (or, when 0, its sid must match); a refusal carries
 * its end reason in the call type.
 */
final class StartCallResHandler implements ResponseHandler {
    final CallMessageDispatcher dispatcher;

    StartCallResHandler(CallMessageDispatcher messageDispatcher) {
        this.dispatcher = messageDispatcher;
    }

    @Override
    public final void handle(ByteBuffer data, String fromToken, int seq) {
        Logger.verbose("yysdk-call", "StartCallResHandler");
        AnswerCallRequest answer = new AnswerCallRequest();
        try {
            answer.unmarshall(data);
        } catch (InvalidProtocolData e) {
            e.printStackTrace();
            return;
        }
        SdkLog.write("yymobilesdk-callinfo", "###### StartCallResHandler state = " + this.dispatcher.sessionManager.getCallState() + ", accept = " + answer.accepted + ", dsrcId = " + answer.protoInfo.dsrcId);
        CallSession session = this.dispatcher.sessionManager.getCurrentSession();
        if (session == null || (session.state != 3 && session.state != 4)) {
            Logger.error("yysdk-call", "StartCallResHandler session state error state = " + this.dispatcher.sessionManager.getCallState());
            return;
        }
        if (answer.protoInfo.dsrcId == 0 ? session.sid != answer.sid : answer.protoInfo.dsrcId != session.info.ssrcId) {
            Logger.error("yysdk-call", "StartCallResHandler answer.mDSrcId=" + answer.protoInfo.dsrcId + " session.mUserInfo.mSSrcId=" + session.info.ssrcId);
            return;
        }
        session.info.options = answer.protoInfo.acceptType;
        session.info.network = answer.protoInfo.networkType;
        session.onStartCallRes(answer.uid, answer.accepted, answer.protoInfo.callType);
    }
}
