// Stand-in for the pull-to-refresh library's PullToRefreshBase (a UI library no registry serves): its Mode
// and its refresh listener.
package com.handmark.pulltorefresh.library;

public final class PullToRefreshBase {
    private PullToRefreshBase() {
    }

    /** Which pulls refresh: down at the top only, or also up at the end. */
    public enum Mode {
        PULL_FROM_START, BOTH
    }

    /** The refresh listener. */
    public interface OnRefreshListener2 {
        /** The list was pulled down at its top. */
        void onPullDownToRefresh();

        /** The list was pulled up at its end (Mode.BOTH only). */
        void onPullUpToRefresh();
    }
}
