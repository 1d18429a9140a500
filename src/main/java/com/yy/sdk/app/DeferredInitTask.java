/*
 * Runnable that runs ClientImpl.runDeferredInit for its owning client when it is executed.
 */
package com.yy.sdk.app;

final class DeferredInitTask implements Runnable {

    final ClientImpl owner;

    DeferredInitTask(ClientImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ClientImpl.runDeferredInit(owner);
    }
}
