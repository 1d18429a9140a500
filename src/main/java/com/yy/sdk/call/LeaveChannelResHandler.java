package com.yy.sdk.call;

import com.yy.sdk.util.Logger;

import java.nio.ByteBuffer;

/**
 * Handles 1736, the server's answer to a leave; the session is already gone, so it is only logged.
 */
final class LeaveChannelResHandler implements ResponseHandler {
    final CallMessageDispatcher dispatcher;

    LeaveChannelResHandler(CallMessageDispatcher messageDispatcher) {
        this.dispatcher = messageDispatcher;
    }

    @Override
    public final void handle(ByteBuffer data, String fromToken, int seq) {
        Logger.verbose("yysdk-call", "LeaveChannelResHandler state = " + this.dispatcher.sessionManager.getCallState());
    }
}
