/*
 * Posted with a delay by LbsRequest.scheduleTimeout; when it fires, it calls that request's
 * onTimeout.
 */
package com.yy.sdk.lbs;

final class RequestTimeoutTask implements Runnable {
    final LbsRequest task;

    RequestTimeoutTask(LbsRequest task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.onTimeout();
    }
}
