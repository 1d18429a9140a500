/*
 * Periodic check over TransparentTransmitter's pending packets, run on the daemon handler while
 * any remain. Under the list's lock, each packet past its whole timeout is removed and reported to
 * every observer with code 13. A packet past only its next retry time is sent again. The task then
 * reposts itself one second later, or stops the chain once the list is empty.
 */
package com.yy.sdk.module.message;

import android.os.RemoteException;

import com.yy.sdk.util.HandlerThreads;
import com.yy.sdk.util.Logger;

import java.nio.Buffer;
import java.util.Iterator;

final class SendCheckTask implements Runnable {
    final TransparentTransmitter owner;

    SendCheckTask(TransparentTransmitter transparentTransmitter) {
        this.owner = transparentTransmitter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        long now = System.currentTimeMillis();
        synchronized (this.owner.pendingPackets) {
            Iterator it = this.owner.pendingPackets.iterator();
            while (it.hasNext()) {
                PendingPacket pendingMsg = (PendingPacket) it.next();
                // The timeout test comes first, so an expired packet is dropped rather than
                // resent.
                if (pendingMsg.sendTime + pendingMsg.timeoutMs < now) {
                    it.remove();
                    int i = this.owner.callbacks.beginBroadcast();
                    for (int j = 0; j < i; j++) {
                        ClientObserver listener = (ClientObserver) this.owner.callbacks.getBroadcastItem(j);
                        try {
                            listener.onSendResult(pendingMsg.msgSeq, 13);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    this.owner.callbacks.finishBroadcast();
                } else if (pendingMsg.nextRetryTime < now) {
                    ((Buffer) pendingMsg.data).rewind();
                    Logger.verbose(TransparentTransmitter.TAG, "sendCheckTask resend msgid=" + pendingMsg.msgSeq);
                    this.owner.sender.send(pendingMsg.data);
                    // Retries are spaced timeoutMs / retryCount apart. With 9000 and 3, resends
                    // fall due at 3000 and 6000 ms and the packet expires after 9000 ms, each at
                    // the first once-a-second run after that point.
                    pendingMsg.nextRetryTime += pendingMsg.timeoutMs / pendingMsg.retryCount;
                }
            }
            if (this.owner.pendingPackets.isEmpty()) {
                this.owner.stopSendCheckTask();
            } else {
                HandlerThreads.getDaemonHandler().postDelayed(this.owner.sendCheckRunnable, 1000L);
            }
        }
    }
}
