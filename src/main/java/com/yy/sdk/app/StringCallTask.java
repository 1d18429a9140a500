/*
 * Runnable that marks the owning client as in flight, releases its wake lock, turns reconnection
 * off and passes the stored name and value to ClientImpl.sendNamedDataInternal.
 */
package com.yy.sdk.app;

import com.yy.sdk.service.ResultListener;

final class StringCallTask implements Runnable {
    final ClientImpl owner;
    final ResultListener callback;
    final String name;
    final String value;

    StringCallTask(ClientImpl clientImpl, ResultListener callback, String name, String value) {
        this.owner = clientImpl;
        this.callback = callback;
        this.name = name;
        this.value = value;
    }

    @Override public final void run() {
        owner.inFlight.set(true);
        owner.wakeLock.release();

        // disable reconnection
        owner.reconnectManager.setEnabled(false);

        // If reconnection was on, switching it off just before this also cancelled the pending
        // reconnect alarms.
        ClientImpl.sendNamedDataInternal(owner, callback, name, value);
    }
}
