package com.yy.sdk.module.group.call;

/**
 * Runnable wrapper so the call's cleanup through access$2200 can be scheduled.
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
