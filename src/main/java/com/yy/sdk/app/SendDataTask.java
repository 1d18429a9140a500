/*
 * Runnable that marks friends as needing a fetch and hands its payload, request id, listener and
 * flag to ClientImpl.sendDataInternal.
 */
package com.yy.sdk.app;

import com.yy.sdk.service.ResultListener;

final class SendDataTask implements Runnable {

    final ClientImpl owner;

    final boolean flag;

    final ResultListener listener;

    final long requestId;

    final byte[] payload;

    SendDataTask(ClientImpl owner, boolean flag, ResultListener listener, long requestId, byte[] payload) {
        this.owner = owner;
        this.flag = flag;
        this.listener = listener;
        this.requestId = requestId;
        this.payload = payload;
    }

    @Override
    public void run() {
        // With flag false, loggingIn is set and any pending reconnect is cancelled before sending;
        // with flag true both steps are skipped, though markNeedFetch still runs.
        if (!flag) {
            owner.loggingIn.set(true);
            owner.reconnectManager.cancelReconnect();
        }
        owner.friendManager.markNeedFetch();
        ClientImpl.sendDataInternal(owner, listener, requestId, payload, flag, false);
    }
}
