package com.yy.sdk.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.call.RegetMsListResponse;
import com.yy.sdk.util.Logger;

import java.nio.ByteBuffer;

/**
 * Handles 5832, the media servers sent again for the session's latest reget (matched by its
 * seqId); the media and video lists go to the UI as a media-server event.
 */
final class ReGetMediaServerResHandler implements ResponseHandler {
    final CallMessageDispatcher dispatcher;

    ReGetMediaServerResHandler(CallMessageDispatcher messageDispatcher) {
        this.dispatcher = messageDispatcher;
    }

    @Override
    public final void handle(ByteBuffer data, String fromToken, int seq) {
        Logger.verbose("yysdk-call", "ReGetMediaServerResHandler");
        RegetMsListResponse res = new RegetMsListResponse();
        try {
            res.unmarshall(data);
        } catch (InvalidProtocolData e) {
            e.printStackTrace();
            return;
        }
        CallSession session = this.dispatcher.sessionManager.getCurrentSession();
        if (session == null || session.flags != res.reqId || session.state == 1 || session.state == 9) {
            Logger.error("yysdk-call", "ReGetMediaServerResHandler no session for reqId=" + res.reqId);
            return;
        }
        synchronized (session.messenger) {
            session.channel.removeFromQaList(5832, 0);
            session.info.relayInfos = res.serverList;
            session.info.videoInfos = res.backupServerList;
        }
        this.dispatcher.sessionManager.onRegetMsResult(session.info);
        session.logState("onRegetMSListRes ");
    }
}
