/*
 * Runnable that marks the owning client as in flight, releases its wake lock, turns automatic
 * reconnection on and hands all stored arguments, in constructor order, to
 * ClientImpl.sendTaggedDataInternal.
 */
package com.yy.sdk.app;

import com.yy.sdk.service.ResultListener;

final class FullCallTask implements Runnable {
    final ClientImpl owner;
    final ResultListener callback;
    final byte[] data;
    final long time;
    final boolean flag;
    final String[] keys;
    final String[] values;
    final String name;

    FullCallTask(ClientImpl clientImpl, ResultListener callback, byte[] data, long time, boolean flag, String[] keys,
            String[] values, String name) {
        this.owner = clientImpl;
        this.callback = callback;
        this.data = data;
        this.time = time;
        this.flag = flag;
        this.keys = keys;
        this.values = values;
        this.name = name;
    }

    @Override
    public final void run() {
        owner.inFlight.set(true);
        owner.wakeLock.release();

        // enable reconnection
        owner.reconnectManager.setEnabled(true);

        // Reconnection is already on here, so a scheduleReconnect issued during or after this call
        // is not discarded as disabled.
        ClientImpl.sendTaggedDataInternal(owner, callback, data, time, flag, keys, values, name);
    }
}
