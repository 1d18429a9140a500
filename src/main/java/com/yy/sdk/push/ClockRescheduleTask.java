/*
 * Runnable posted after screen-off. It resets the detector's uptime and realtime baselines, then
 * arms the clock-tick alarm, so the next checkClock measures only from this point.
 */
package com.yy.sdk.push;

import android.os.SystemClock;

/**
 * Clock Reschedule Task 
 */
final class ClockRescheduleTask implements Runnable{
    final SleepDetector detector;

    ClockRescheduleTask(SleepDetector sleepDetector) {
        detector = sleepDetector;
    }

    public void run() {
        detector.lastUptime = SystemClock.uptimeMillis();
        detector.lastRealtime = SystemClock.elapsedRealtime();
        SleepDetector.scheduleClockTick(detector.context);
    }
}
