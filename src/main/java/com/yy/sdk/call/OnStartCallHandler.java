package com.yy.sdk.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.call.PStartCall;
import com.yy.sdk.util.Logger;

import java.nio.ByteBuffer;

/**
 * Handles 6088, a peer's PStartCall. A blocked caller is refused silently (5888), a busy callee
 * (a call or a group call already running) refuses with 6912, and any other call becomes the new
 * incoming session.
 */
final class OnStartCallHandler implements ResponseHandler {
    final CallMessageDispatcher dispatcher;

    OnStartCallHandler(CallMessageDispatcher messageDispatcher) {
        this.dispatcher = messageDispatcher;
    }

    @Override
    public final void handle(ByteBuffer data, String fromToken, int seq) {
        Logger.verbose("yysdk-call", "OnStartCallHandler");
        PStartCall startCall = new PStartCall();
        try {
            startCall.unmarshall(data);
        } catch (InvalidProtocolData e) {
            e.printStackTrace();
            return;
        }
        CallManager manager = this.dispatcher.sessionManager;
        if (manager.isBlocked(startCall.fromUid)) {
            this.dispatcher.handleInvalidStartCall(startCall, 5888);
        } else if (manager.isExistCall() || manager.isInGroupCall()) {
            this.dispatcher.handleInvalidStartCall(startCall, 6912);
        } else {
            this.dispatcher.handleValidStartCall(startCall, fromToken);
        }
    }
}
