/*
 * Runs on the RetryQueue's handler and sweeps that queue's pending packets while holding the lock
 * on the list. Expired packets are dropped, and packets whose retry time has passed are re-sent.
 * The task re-posts itself one second later while anything is still pending and otherwise stops
 * the cycle.
 */
package com.yy.sdk.protocol;

import com.yy.iheima.util.Logger;

import java.nio.Buffer;
import java.util.Iterator;

final class CheckTask implements Runnable {
    final RetryQueue owner;

    CheckTask(RetryQueue queue) {
        this.owner = queue;
    }

    @Override
    public final void run() {
        long now = System.currentTimeMillis();
        synchronized (this.owner.pending) {
            Logger.verbose(RetryQueue.TAG, "checkTask count=" + this.owner.pending.size());
            Iterator it = this.owner.pending.iterator();
            while (it.hasNext()) {
                PendingPacket pending = (PendingPacket) it.next();
                if (pending.sentAt + ((long) pending.timeoutMs) < now) {
                    it.remove();
                    Logger.verbose(RetryQueue.TAG, "checkTask remove resUri=" + pending.resUri);
                } else if (pending.nextRetryAt < now) {
                    ((Buffer) pending.buffer).rewind();
                    // The buffer was rewound just before this, so the whole packet goes out again
                    // from position 0.
                    this.owner.sink.send(pending.buffer);
                    // Example: a 6000 ms timeout with retryCount 2 gives a 2000 ms step. Retries
                    // fall about 2000 and 4000 ms after sending, and the expiry test above drops
                    // the packet once 6000 ms have passed.
                    pending.nextRetryAt += (long) (pending.timeoutMs / (pending.retryCount + 1));
                    Logger.verbose(RetryQueue.TAG, "checkTask send resUri=" + pending.resUri);
                }
            }
            if (this.owner.pending.isEmpty()) {
                this.owner.stopCheckTask();
            } else {
                this.owner.handler.postDelayed(this.owner.checkTask, 1000);
            }
        }
    }
}
