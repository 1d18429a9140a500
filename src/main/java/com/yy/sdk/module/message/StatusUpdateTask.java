/*
 * Carries one decoded ack result from onPacket to the worker handler, where updateStatus dequeues
 * the key and writes the status and server seq to the stored message.
 */
package com.yy.sdk.module.message;

final class StatusUpdateTask implements Runnable {
    final MessageSender sender;
    final MessageKey key;
    final int serverSeq;
    final int status;

    StatusUpdateTask(MessageSender sender, MessageKey key, int status, int serverSeq) {
        this.sender = sender;
        this.key = key;
        this.status = status;
        this.serverSeq = serverSeq;
    }

    @Override
    public final void run() {
        this.sender.updateStatus(this.key, this.status, this.serverSeq);
    }
}
