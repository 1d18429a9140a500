package com.yy.sdk.push;

/**
 * Sleep notification callback.
 */
public interface WakeCallback {
    /**
     * Called when the device is treated as asleep.
     */
    void onSleep();
}
