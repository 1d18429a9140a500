/*
 * Runnable that marks the owning client as in flight, releases its wake lock, turns reconnection
 * off and sends the stored bytes through ClientImpl.sendDataInternal.
 */
package com.yy.sdk.app;

import com.yy.sdk.service.ResultListener;

final class ByteCallTask implements Runnable {
    final ClientImpl owner;
    final ResultListener callback;
    final long time;
    final byte[] data;

    ByteCallTask(ClientImpl clientImpl, ResultListener callback, long time, byte[] data) {
        this.owner = clientImpl;
        this.callback = callback;
        this.time = time;
        this.data = data;
    }

    @Override public final void run() {
        owner.inFlight.set(true);
        owner.wakeLock.release();

        // disable reconnection
        owner.reconnectManager.setEnabled(false);

        // Reconnection was switched off just before this; if it had been on, switching it off also
        // cancelled both pending reconnect alarms.
        ClientImpl.sendDataInternal(owner, callback, time, data, false, true);
    }
}
