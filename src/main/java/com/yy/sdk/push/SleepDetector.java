/*
 * Detects device sleep by comparing SystemClock.uptimeMillis, which stops while the CPU sleeps,
 * with elapsedRealtime, which keeps counting. After screen-off, ClockRescheduleTask sets the
 * baselines and arms a 5-minute alarm that sends YYService an intent with action CLOCKTICK.
 * checkClock compares both clocks since the last baseline: if too little uptime has passed it
 * sends event 104 to the ScreenStateMonitor, otherwise it arms the alarm again. Screen-on cancels
 * the alarm through ClockCancelTask, and the package-private fields let the receiver and tasks
 * read and update this state.
 */
package com.yy.sdk.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.SystemClock;

import com.yy.iheima.util.Logger;
import com.yy.sdk.service.YYService;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.HandlerThreads;

/**
 * Monitor Android Sleeping(Screen OFF and SystemClock halt)
 */
public final class SleepDetector {
    private boolean monitoring;
    private BroadcastReceiver screenReceiver;
    Context context;
    Handler handler;
    ScreenStateMonitor screenMonitor;
    long lastUptime;
    long lastRealtime;
    Runnable cancelClockTask;
    Runnable resetClockTask;

    public SleepDetector(Context context, ScreenStateMonitor screenMonitor) {
        // Handler supplied by HandlerThreads; the screen receiver posts the clock tasks on it.
        handler = HandlerThreads.getReqHandler();
        screenReceiver = new ScreenStateReceiver(this);
        resetClockTask = new ClockRescheduleTask(this);
        cancelClockTask = new ClockCancelTask(this);

        this.context = context;
        this.screenMonitor = screenMonitor;

        lastUptime = SystemClock.uptimeMillis();
        lastRealtime = SystemClock.elapsedRealtime();
        monitoring = false;
    }

    public final void startMonitoring() {
        Logger.debug("yymeet-push", "sleep-detector start monitor...");
        // The flag stops registerReceiver from running twice and stops unregisterReceiver from
        // running when nothing is registered.
        if (!monitoring) {
            IntentFilter screenFilter = new IntentFilter();
            screenFilter.addAction(Intent.ACTION_SCREEN_ON);
            screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
            monitoring = true;
            context.registerReceiver(screenReceiver, screenFilter);
        }
    }

    public final void stopMonitoring() {
        Logger.debug("yymeet-push", "sleep-detector stop monitor.");
        if (monitoring) {
            context.unregisterReceiver(screenReceiver);
            monitoring = false;
            // Drops a pending reschedule so the alarm is not armed again after it is cancelled
            // below.
            handler.removeCallbacks(resetClockTask);
            cancelClockTick(context);
        }
    }

    public synchronized void checkClock() {
        long uptimeMillis = SystemClock.uptimeMillis();
        long elapsedRealtime = SystemClock.elapsedRealtime();

        // Both differences cover the time since the previous check or reset. The baselines move to
        // now before the comparison, so the next check measures from here.
        long upTime = uptimeMillis - lastUptime;
        long rtTime = elapsedRealtime - lastRealtime;

        lastUptime = uptimeMillis;
        lastRealtime = elapsedRealtime;

        SdkLog.log("yymeet-push", "[clock]past-uptime=" + upTime + ",past-RTCtime=" + rtTime);

        // Once sleep is declared no tick is rescheduled, so ticks stop until a later screen-off
        // arms them again.
        if (!screenMonitor.isSleeping()) {
            // Sleep is declared when uptime advanced by less than 80% of real time. Over 300000 ms
            // of real time, 200000 ms of uptime is below 240000 and sends event 104, while 290000
            // ms of uptime does not.
            if (upTime < 0.8f * rtTime) {
                Logger.info("yymeet-push", "### clock enter into sleep mode.");
                SdkLog.log("yymeet-push", "### clock enter into sleep mode.");
                screenMonitor.handleEvent(104);
            } else {
                scheduleClockTick(context);
            }
        }

    }

    public static void scheduleClockTick(Context context) {
        Intent intent = new Intent(context, YYService.class);
        intent.setAction("com.yy.mosaic.service.CLOCKTICK");
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        //get 5 min alarm action.
        long periodInMill = 300000L;
        alarmManager.set(0, System.currentTimeMillis() + periodInMill, pendingIntent);
        Logger.info("yymeet-push", new StringBuilder()
                .append("schedule a clock check...interv=")
                .append(periodInMill).toString());
    }

    public static void cancelClockTick(Context context) {
        Intent intent = new Intent(context, YYService.class);
        intent.setAction("com.yy.mosaic.service.CLOCKTICK");
        PendingIntent pending = PendingIntent.getService(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pending);
        Logger.info("yymeet-push", "stop clock ticks.");
    }
}
