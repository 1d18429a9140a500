/*
 * Schedules linkd reconnects with doubling delays: scheduleReconnect arms two alarms that start
 * YYService, startReconnect connects through LinkdManager with a ReconnectListener, and that
 * listener calls cancelReconnect on success or scheduleReconnect on failure. setEnabled gates the
 * whole cycle, and cancelReconnect clears both alarms and resets the delay, busy flag and enabled
 * flag together.
 */
package com.yy.sdk.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.yy.sdk.linkd.LinkdManager;
import com.yy.sdk.push.TrackedWakeLock;
import com.yy.sdk.service.YYService;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ReconnectManager {
    /**
     * Starts at 2000 ms and is doubled before each schedule, capped at 300000 ms.
     */
    private int reconnectDelay;
    /**
     * Set from scheduling until startReconnect runs; while it is set, schedule requests are
     * dropped.
     */
    private boolean reconnecting;
    private boolean enabled;
    /**
     * Whether enabling should schedule an attempt at once; it is false only until the first enable
     * or cancel.
     */
    private AtomicBoolean pendingReconnect = new AtomicBoolean(false);
    private Context context;
    private LinkdManager linkManager;

    public ReconnectManager(Context context, LinkdManager linkManager) {
        this.context = context;
        this.linkManager = linkManager;

        resetState();
    }

    /**
     * cancelReconnect calls this too, so a cancel leaves reconnection disabled.
     */
    private synchronized void resetState() {
        this.reconnectDelay = 2000;
        this.reconnecting = false;
        this.enabled = false;
    }

    public final void setEnabled(boolean enable) {
        if (enabled == enable) {
            Logger.warn("yysdk-reconnect", "enable but status already:" + enable);
            return;
        }

        Logger.verbose("yysdk-reconnect", "enable:" + enable);
        enabled = enable;

        if (enabled) {
            // start reconnect when set enable
            if (pendingReconnect.getAndSet(true)) {
                scheduleReconnect();
            }
        } else {
            cancelReconnect();
        }
    }

    final synchronized void scheduleReconnect() {
        if (!enabled) {
            Logger.warn("yysdk-reconnect", "ignore reconnect: not enabled");
            return;
        }

        if (reconnecting) {
            Logger.warn("yysdk-reconnect", "ignore reconnect: already reconnecting");
            return;
        }

        // Example: from 2000 ms the delays run 4000, 8000, and so on up to 256000; then 512000 is
        // clamped to 300000 and stays there, which also keeps the int from overflowing.
        this.reconnectDelay = (this.reconnectDelay * 2);
        if (this.reconnectDelay >= 300000) { // 5min
            this.reconnectDelay = 300000;
        }

        Logger.info("yysdk-reconnect", "schedule reconnect in ms:" + reconnectDelay);
        reconnecting = true;

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        {
            // A non-waking RTC alarm and an RTC_WAKEUP alarm, with different actions and request
            // codes, are set for the same moment.
            Intent intent = new Intent(context, YYService.class);
            intent.setAction("com.yy.mosaic.service.RECONNECT");
            PendingIntent pi = PendingIntent.getService(context, 0, intent, 0);

            am.cancel(pi);
            am.set(AlarmManager.RTC, System.currentTimeMillis() + reconnectDelay, pi);
        }

        {
            Intent intent = new Intent(context, YYService.class);
            intent.setAction("com.yy.mosaic.service.RECONNECT2");
            PendingIntent pi = PendingIntent.getService(context, 1, intent, 0);

            am.cancel(pi);
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + reconnectDelay, pi);
        }

        SdkLog.log("yysdk-reconnect", "schedule a reconnect after " + reconnectDelay + " ms");
    }

    public final void startReconnect(TrackedWakeLock wakeLock) {
        Logger.info("yysdk-reconnect", "start reconnecting...");
        SdkLog.log("yysdk-reconnect", "start reconnecting...");

        // Cleared before connecting so that a failure reported to ReconnectListener can schedule
        // again.
        reconnecting = false;
        linkManager.setLoginCallback(wakeLock);
        linkManager.connect(new ReconnectListener(this, wakeLock));
    }

    final synchronized void cancelReconnect() {
        Logger.info("yysdk-reconnect", "cancel reconnect");
        SdkLog.log("yysdk-reconnect", "cancel reconnect");

        pendingReconnect.set(true);
        resetState();

        // Rebuilt with the same component, action and request code as in scheduleReconnect so that
        // each matches its armed alarm.
        Intent intent = new Intent(context, YYService.class);
        intent.setAction("com.yy.mosaic.service.RECONNECT");
        PendingIntent pi = PendingIntent.getService(context, 0, intent, 0);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);

        Intent intent2 = new Intent(context, YYService.class);
        intent2.setAction("com.yy.mosaic.service.RECONNECT2");
        am.cancel(PendingIntent.getService(context, 1, intent2, 0));

        Logger.debug("yysdk-reconnect", "schedule reconnect cancelled.");
    }
}
