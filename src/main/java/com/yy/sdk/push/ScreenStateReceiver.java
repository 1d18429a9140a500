/*
 * Turns screen-on and screen-off broadcasts into monitor events and clock-alarm tasks posted on
 * the detector's handler.
 */
package com.yy.sdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.iheima.util.Logger;

/**
 * Screen ON/OFF receiver; posts the clock cancel/reschedule tasks
 * with a 10 second delay.
 */
final class ScreenStateReceiver extends BroadcastReceiver {
    final SleepDetector detector;

    ScreenStateReceiver(SleepDetector sleepDetector) {
        detector = sleepDetector;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            Logger.verbose("yymeet-push", "broadcast screen on");
            detector.screenMonitor.handleEvent(100);
            // Removing both tasks before posting leaves only the latest change's task pending. For
            // example, screen-off at 0 s and screen-on at 4 s drops the reschedule, and the cancel
            // runs at 14 s.
            detector.handler.removeCallbacks(detector.resetClockTask);
            detector.handler.removeCallbacks(detector.cancelClockTask);
            detector.handler.postDelayed(detector.cancelClockTask, 10000L);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            Logger.verbose("yymeet-push", "broadcast screen off");
            detector.screenMonitor.handleEvent(101);
            // Any pending cancel from a recent screen-on is dropped, so the tick alarm is armed
            // again 10 seconds after this screen-off.
            detector.handler.removeCallbacks(detector.cancelClockTask);
            detector.handler.removeCallbacks(detector.resetClockTask);
            detector.handler.postDelayed(detector.resetClockTask, 10000L);
        }
    }
}
