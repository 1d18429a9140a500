/*
 * Callback for one reconnect attempt started by ReconnectManager.startReconnect: success cancels
 * further reconnects, failure schedules the next one, and in both cases the wake lock held for the
 * attempt is released.
 */
package com.yy.sdk.app;

import android.os.IBinder;

import com.yy.sdk.push.TrackedWakeLock;
import com.yy.sdk.service.ResultListener;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.Logger;

// 连接结果的回调
final class ReconnectListener implements ResultListener {
    final ReconnectManager owner;
    final TrackedWakeLock callback;

    ReconnectListener(ReconnectManager owner, TrackedWakeLock callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override
    public final void onCompleted() {
        // cancelReconnect resets the backoff to 2000 ms, so the next run of failures starts again
        // from 4000 ms.
        owner.cancelReconnect();
        callback.release();

        Logger.info("yysdk-reconnect", "connected");
        SdkLog.log("yysdk-reconnect", "connected");
    }

    /**
     * Any failure report counts as a failed attempt and schedules the next one with the doubled
     * delay.
     */
    @Override
    public final void onFailed(int reason) {
        owner.scheduleReconnect();
        callback.release();

        Logger.info("yysdk-reconnect", "connect fail:" + reason);
        SdkLog.log("yysdk-reconnect", "connect fail:" + reason);
    }
}
