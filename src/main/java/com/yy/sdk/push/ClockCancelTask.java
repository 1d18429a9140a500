/*
 * Runnable that cancels the pending clock-tick alarm for the detector's context; it is posted 10
 * seconds after the screen turns on.
 */
package com.yy.sdk.push;

/**
 * Clock Cancel Task
 */
final class ClockCancelTask implements Runnable {
    final SleepDetector detector;

    ClockCancelTask(SleepDetector sleepDetector) {
        detector = sleepDetector;
    }

    public void run() {
        SleepDetector.cancelClockTick(detector.context);
    }
}
