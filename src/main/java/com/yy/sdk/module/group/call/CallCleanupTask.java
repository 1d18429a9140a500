package com.yy.sdk.module.group.call;

/**
 * Runs the call's onUIAliveTimeout on the handler.
 */
final class CallCleanupTask implements Runnable {
    final GroupCallImpl call;

    CallCleanupTask(GroupCallImpl groupCallImpl) {
        this.call = groupCallImpl;
    }

    @Override
    public final void run() {
        this.call.onUIAliveTimeout();
    }
}
