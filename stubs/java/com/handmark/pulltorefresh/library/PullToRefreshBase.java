// Stand-in for the pull-to-refresh library's PullToRefreshBase (a UI library no registry serves): its Mode.
package com.handmark.pulltorefresh.library;

public final class PullToRefreshBase {
    private PullToRefreshBase() {
    }

    /** Which pulls refresh: down at the top only, or also up at the end. */
    public enum Mode {
        PULL_FROM_START, BOTH
    }
}
