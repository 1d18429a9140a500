package com.yy.iheima.util;

import android.os.SystemClock;

/**
 * Logs how long each named step of a task takes, and the total at the end.
 */
public final class StepTimer {
    private final String tag;
    private final long start;
    private long last;
    private String step;

    public StepTimer(String tag, String firstStep) {
        this.tag = tag;
        this.start = SystemClock.elapsedRealtime();
        this.last = this.start;
        this.step = firstStep;
    }

    /** Ends the current step, logging its time, and starts the named one. */
    public final void mark(String nextStep) {
        long now = SystemClock.elapsedRealtime();
        Logger.debug(this.tag, this.step + ": " + (now - this.last) + "ms");
        this.last = now;
        this.step = nextStep;
    }

    public final void end() {
        mark(null);
        Logger.debug(this.tag, "total: " + (this.last - this.start) + "ms");
    }
}
