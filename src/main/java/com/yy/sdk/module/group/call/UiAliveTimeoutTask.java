package com.yy.sdk.module.group.call;

/**
 * Runs the call's onUIAliveTimeout on the handler.
 */
final class UiAliveTimeoutTask implements Runnable {
    final GroupCallImpl call;

    UiAliveTimeoutTask(GroupCallImpl groupCallImpl) {
        this.call = groupCallImpl;
    }

    @Override
    public final void run() {
        this.call.onUIAliveTimeout();
    }
}
