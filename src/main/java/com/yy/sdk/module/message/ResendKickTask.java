/*
 * Posted after queueing so that the resend timer and the first send start on the worker handler.
 */
package com.yy.sdk.module.message;

final class ResendKickTask implements Runnable {
    final MessageSender sender;

    ResendKickTask(MessageSender sender) {
        this.sender = sender;
    }

    @Override
    public final void run() {
        this.sender.startResendTimer();
    }
}
