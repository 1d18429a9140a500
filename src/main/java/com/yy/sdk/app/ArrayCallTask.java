/*
 * Runnable that marks the owning client as in flight, releases its wake lock, turns automatic
 * reconnection on and then opens a session through ClientImpl.connectSessionInternal with the
 * stored arguments.
 */
package com.yy.sdk.app;

import com.yy.sdk.service.ResultListener;

final class ArrayCallTask implements Runnable {
    final ResultListener callback;
    final long time;
    final boolean flag;
    final String[] keys;
    final String[] values;
    final ClientImpl owner;

    ArrayCallTask(ClientImpl clientImpl, ResultListener callback, long time, boolean flag, String[] keys, String[] values) {
        this.owner = clientImpl;
        this.callback = callback;
        this.time = time;
        this.flag = flag;
        this.keys = keys;
        this.values = values;
    }

    @Override
    public final void run() {
        owner.inFlight.set(true);
        owner.wakeLock.release();

        // enable auto reconnection
        owner.reconnectManager.setEnabled(true);

        // Reconnection is already on here, so any scheduleReconnect request made from now on is
        // honoured rather than ignored.
        ClientImpl.connectSessionInternal(owner, callback, time, flag, keys, values);
    }
}
