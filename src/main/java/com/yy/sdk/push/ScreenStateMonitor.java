/*
 * Tracks whether the device is awake, has its screen off, or is judged asleep, and tells a
 * listener about wake and sleep changes. screenState is 0 after screen-on, 1 after screen-off and
 * 2 once sleep is declared. handleEvent moves between these states on numeric events: 100 on, 101
 * off, 102 timeout, 103 process start and 104 clock sleep. Screen-off arms an alarm that sends
 * YYService an intent with action SCREENTIMEOUT, and SleepDetector can declare sleep earlier with
 * event 104.
 */
package com.yy.sdk.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.yy.iheima.util.Logger;
import com.yy.sdk.service.YYService;

/**
 * Screen State Monitor(SCREEN_ON, SCREEN_OFF, SCREEN_TIMEOUT)
 */
public final class ScreenStateMonitor {
    private ScreenStateListener listener;
    private int screenState;
    private Context context;
    private PowerManager powerManager;

    public ScreenStateMonitor(Context context) {
        this.context = context;
        listener = null;
        // This call runs before powerManager is assigned, so isScreenOn fetches the service lazily
        // on this first use.
        handleEvent(103);
        // initialize powerManager
        powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
    }

    public final void setListener(ScreenStateListener listener) {
        this.listener = listener;
    }

    public final boolean isSleeping() {
        return screenState == 2;
    }

    /**
     * Java monitors are reentrant, so event 102 can call handleEvent(100) on the same thread while
     * already holding this lock.
     */
    public final synchronized void handleEvent(int event) {
        switch (event) {
            case 100:
                Logger.info("yymeet-push", "ScreenMonitor->event=[SCREEN_ON]");
                // Repeated screen-on events do nothing; the listener hears onScreenOn only on a
                // real change from state 1 or 2.
                if (this.screenState != 0) {
                    cancelTimeoutCheck();
                    this.screenState = 0;
                    if (listener != null)
                        listener.onScreenOn();
                }
                break;
            case 104:
                Logger.info("yymeet-push", "ScreenMonitor->event=[CLOCK_SLEEP]");
                // Clock sleep counts only while the screen is off and sleep has not yet been
                // declared; in state 0 or 2 the event is ignored.
                if (screenState == 1) {
                    screenState = 2;
                    cancelTimeoutCheck();
                    if (listener != null){
                        listener.onScreenSleep();
                    }
                }
                break;
            case 103:
                Logger.info("yymeet-push", "ScreenMonitor->event=[PROCESS_START]");
                if (isScreenOn()) {
                    screenState = 0;
                    cancelTimeoutCheck();
                } else {
                    screenState = 1;
                    scheduleTimeoutCheck();
                }
                break;
            case 101:
                Logger.info("yymeet-push", "ScreenMonitor->event=[SCREEN_OFF]");
                // Screen-off always restarts the 15-minute alarm and does not notify the listener.
                scheduleTimeoutCheck();
                screenState = 1;
                break;

            case 102:
                Logger.info("yymeet-push", "ScreenMonitor->event=[SCREEN_TIMEOUT]");
                // If the screen is on again without a screen-on event having arrived, the timeout
                // is handled as a screen-on. Otherwise sleep is declared and the listener is
                // notified, even when the state was already 2.
                if (isScreenOn()) {
                    handleEvent(100);
                } else {
                    screenState = 2;
                    cancelTimeoutCheck();
                    if (listener != null){
                        listener.onScreenSleep();
                    }
                }
                break;

            default:
                Logger.error("yymeet-push", (new StringBuilder())
                        .append("ScreenMonitor->unknown event:").append(event)
                        .toString());
                break;
        }
    }

    public final boolean isScreenOn() {
        if (powerManager == null) {
            powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        }
        return powerManager.isScreenOn();
    }

    /*schedule a screen timeout check 15 minutes from now*/
    private void scheduleTimeoutCheck() {
        Intent intent = new Intent(context, YYService.class);
        intent.setAction("com.yy.mosaic.service.SCREENTIMEOUT");
        // Uses the same component, action and request code as cancelTimeoutCheck, so both resolve
        // to matching PendingIntents and cancel removes the alarm set here.
        PendingIntent checkPendingIntent = PendingIntent.getService(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(checkPendingIntent);
        //screen off last for 15 min.
        long screenTimeoutInterval = 900000L;
        // Type 0 is AlarmManager.RTC_WAKEUP, so the check fires on wall-clock time and wakes the
        // device.
        alarmManager.set(0, System.currentTimeMillis() + screenTimeoutInterval, checkPendingIntent);
        Logger.verbose("yymeet-push", (new StringBuilder())
                .append("[push-mgr]schedule screen timeout check...interv=")
                .append(screenTimeoutInterval).toString());
    }

    private void cancelTimeoutCheck() {
        Intent intent = new Intent(context, YYService.class);
        intent.setAction("com.yy.mosaic.service.SCREENTIMEOUT");
        PendingIntent checkPendingIntent = PendingIntent.getService(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(checkPendingIntent);
        Logger.verbose("yymeet-push", "[push-mgr]cancel screen timeout check.");
    }
}
