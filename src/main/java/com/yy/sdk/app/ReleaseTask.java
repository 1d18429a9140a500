/*
 * Runnable that first releases a result listener through ClientImpl, then calls release(true) on
 * the client's session manager.
 */
package com.yy.sdk.app;

import com.yy.sdk.service.ResultListener;

final class ReleaseTask implements Runnable {

    final ClientImpl owner;

    private ResultListener listener;

    public ReleaseTask(ClientImpl owner, ResultListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        ClientImpl.releaseListener(this.listener);
        owner.sessionManager.release(true);
    }
}
