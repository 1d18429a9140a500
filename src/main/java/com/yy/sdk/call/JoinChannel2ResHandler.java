package com.yy.sdk.call;

import android.os.SystemClock;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.call.JoinMediaChannelRes;
import com.yy.sdk.proto.call.PYYMediaServerInfo;
import com.yy.sdk.util.Logger;

import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * Handles 1224, the media servers granted for the session's latest join (matched by its seqId).
 * They become the session's own server entry and the call is handed to the media engine. An
 * unusable reply is dropped, so the join's resend timeout ends the call.
 */
final class JoinChannel2ResHandler implements ResponseHandler {
    final CallMessageDispatcher dispatcher;

    JoinChannel2ResHandler(CallMessageDispatcher messageDispatcher) {
        this.dispatcher = messageDispatcher;
    }

    @Override
    public final void handle(ByteBuffer data, String fromToken, int seq) {
        Logger.verbose("yysdk-call", "JoinChannel2ResHandler");
        JoinMediaChannelRes res = new JoinMediaChannelRes();
        try {
            res.unmarshall(data);
        } catch (InvalidProtocolData e) {
            e.printStackTrace();
            return;
        }
        CallSession session = this.dispatcher.sessionManager.getCurrentSession();
        if (session == null || session.flags != res.reqId || session.state == 9) {
            Logger.error("yysdk-call", "JoinChannel2ResHandler no session for reqId=" + res.reqId);
            return;
        }
        if (res.sid == 0 || (res.serverList.size() == 0 && res.backupServerList.size() == 0)) {
            Logger.error("yysdk-call", "JoinChannel2ResHandler no media server, sid=" + (res.sid & 0xffffffffL));
            return;
        }
        synchronized (session.messenger) {
            session.channel.removeFromQaList(1224, 0);
            PYYMediaServerInfo serverInfo = new PYYMediaServerInfo();
            serverInfo.uid = this.dispatcher.sessionManager.getUid();
            serverInfo.id = res.id;
            serverInfo.flags = res.flags;
            serverInfo.token = res.token;
            serverInfo.serverList = res.serverList;
            serverInfo.backupServerList = res.backupServerList;
            session.info.msInfos = new Vector();
            session.info.msInfos.add(serverInfo);
            session.stats.lastCheckTime = SystemClock.elapsedRealtime();
        }
        session.startAVServer();
        session.logState("onJoinChannelRes ");
    }
}
