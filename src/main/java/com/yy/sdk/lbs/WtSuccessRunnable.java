/*
 * Hands the addresses from a WT resolve, tagged with that thread's sequence number, to its
 * callback when run on the handler.
 */
package com.yy.sdk.lbs;

import java.net.InetAddress;
import java.util.ArrayList;

final class WtSuccessRunnable implements Runnable {
    final WtResolveThread thread;
    final ArrayList<InetAddress> addrs;

    WtSuccessRunnable(WtResolveThread thread, ArrayList<InetAddress> addrs) {
        this.thread = thread;
        this.addrs = addrs;
    }

    @Override
    public final void run() {
        this.thread.callback.onSuccess(this.thread.seq, this.addrs);
    }
}
