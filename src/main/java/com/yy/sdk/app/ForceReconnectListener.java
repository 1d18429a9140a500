/*
 * Result callback for the forced linkd reconnect: success cancels any scheduled reconnect through
 * the handler's client, and failure is ignored.
 */
package com.yy.sdk.app;

import android.os.IBinder;

import com.yy.sdk.service.ResultListener;

final class ForceReconnectListener implements ResultListener {
    final ForceReconnectHandler owner;

    ForceReconnectListener(ForceReconnectHandler forceReconnectHandler) {
        this.owner = forceReconnectHandler;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override
    public final void onFailed(int reason) {
        // do nothing
    }

    @Override
    public final void onCompleted() {
        // cancelReconnect also resets the delay to 2000 ms and leaves reconnection disabled.
        owner.owner.reconnectManager.cancelReconnect();
    }
}
