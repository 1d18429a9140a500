/*
 * Runnable that starts a request for an account: it sets loggingIn, cancels any pending reconnect
 * and marks friends for fetch, all before ClientImpl.startRequest runs.
 */
package com.yy.sdk.app;

import com.yy.sdk.service.ResultListener;

final class StartRequestTask implements Runnable {

    final ClientImpl owner;

    final String account;

    final ResultListener listener;

    StartRequestTask(ClientImpl owner, String account, ResultListener listener) {
        this.owner = owner;
        this.account = account;
        this.listener = listener;
    }

    @Override
    public void run() {
        owner.loggingIn.set(true);
        owner.reconnectManager.cancelReconnect();
        owner.friendManager.markNeedFetch();
        ClientImpl.startRequest(owner, account, listener);
    }
}
