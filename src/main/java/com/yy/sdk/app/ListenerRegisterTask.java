/*
 * Runnable that registers the given result listener with the owning client's linkd connection
 * through registerService when it runs.
 */
package com.yy.sdk.app;

import com.yy.sdk.service.ResultListener;

final class ListenerRegisterTask implements Runnable {

    final ClientImpl owner;

    final ResultListener listener;

    ListenerRegisterTask(ClientImpl owner, ResultListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        owner.linkd.registerService(this.listener);
    }
}
