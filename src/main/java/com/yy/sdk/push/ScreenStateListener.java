package com.yy.sdk.push;

/**
 * Listener of ScreenStateMonitor: the screen came on, or the device is treated as asleep.
 */
public interface ScreenStateListener {
    void onScreenOn();

    void onScreenSleep();
}
