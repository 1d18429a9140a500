package com.yy.sdk.power;

/**
 * Told when the device wakes up (onResume) or is treated as asleep (onPause).
 */
public interface ForegroundListener {
    void onResume();

    void onPause();
}
