/*
 * Sends request packets through a ProtocolSink and keeps each one pending until a response with a
 * matching uri arrives, it times out, or reset clears the list. A CheckTask posted on the request
 * handler does the retries and expiry once a second. send starts the task, and the task stops
 * itself when the list is empty. The pending list is guarded by its own lock, and the running flag
 * by the queue's monitor.
 */
package com.yy.sdk.protocol;

import android.os.Handler;

import com.yy.iheima.outlets.NetworkTimeouts;
import com.yy.iheima.util.Logger;
import com.yy.sdk.util.HandlerThreads;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.LinkedList;

public class RetryQueue {
    static final String TAG = RetryQueue.class.getSimpleName();
    private boolean checkRunning;
    Runnable checkTask = new CheckTask(this);
    Handler handler = HandlerThreads.getReqHandler();
    LinkedList pending = new LinkedList();
    ProtocolSink sink;

    public RetryQueue(ProtocolSink s) {
        this.sink = s;
    }

    public final void send(ByteBuffer data, int resUri) {
        int timeoutMs = NetworkTimeouts.requestTimeout;
        Logger.verbose(TAG, "send: resUri=" + resUri);
        this.sink.send(data);
        PendingPacket pending = new PendingPacket();
        pending.buffer = data;
        pending.resUri = resUri;
        pending.sentAt = System.currentTimeMillis();
        pending.timeoutMs = timeoutMs;
        // With two retries and a 6000 ms timeout, the first retry is due at sentAt + 2000.
        pending.retryCount = 2;
        // retries are spread evenly over the timeout
        pending.nextRetryAt = pending.sentAt + (((long) pending.timeoutMs) / ((long) (pending.retryCount + 1)));
        synchronized (this.pending) {
            this.pending.add(pending);
        }
        // The task is started after the add so that its first sweep can see this packet.
        startCheckTask();
    }

    public final void onResponse(int resUri) {
        Logger.verbose(TAG, "onRes: " + resUri);
        long now = System.currentTimeMillis();
        synchronized (this.pending) {
            Iterator it = this.pending.iterator();
            while (it.hasNext()) {
                PendingPacket pending = (PendingPacket) it.next();
                // Every pending packet with this uri is removed, not only the first, so repeated
                // sends under one uri all end together.
                if (pending.resUri == resUri) {
                    it.remove();
                    Logger.verbose(TAG, "onRes remove, total time=" + (now - pending.sentAt));
                }
            }
        }
    }

    public final void reset() {
        Logger.verbose(TAG, "reset");
        synchronized (this.pending) {
            this.pending.clear();
        }
        stopCheckTask();
    }

    private synchronized void startCheckTask() {
        Logger.verbose(TAG, "startCheckTask mCheckTaskRunning=" + this.checkRunning);
        // The flag stops a second send from posting a duplicate task. stopCheckTask clears it, so
        // the next send restarts the cycle.
        if (!this.checkRunning) {
            this.handler.postDelayed(this.checkTask, 1000);
            this.checkRunning = true;
        }
    }

    final synchronized void stopCheckTask() {
        Logger.verbose(TAG, "stopCheckTask mCheckTaskRunning=" + this.checkRunning);
        this.handler.removeCallbacks(this.checkTask);
        this.checkRunning = false;
    }
}
