/*
 * One resend tick: it sends at most one pending message, then reposts itself 100 ms later while
 * any key is still queued.
 */
package com.yy.sdk.module.message;

final class ResendTask implements Runnable {
    final MessageSender sender;

    ResendTask(MessageSender sender) {
        this.sender = sender;
    }

    @Override
    public final void run() {
        this.sender.sendPending();
        if (!this.sender.pendingKeys.isEmpty()) {
            this.sender.handler.postDelayed(this.sender.resendTask, 100);
        }
    }
}
