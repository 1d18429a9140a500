/*
 * Ends a pull on the main thread: it clears syncing so new pulls can be scheduled and marks the
 * puller initialized. It then calls each listener over a copy of the set, so listeners may add or
 * remove themselves inside onPullDone.
 */
package com.yy.iheima.contacts.sync;

import java.util.ArrayList;
import java.util.Iterator;

final class StrangerNotifyRunnable implements Runnable {
    final StrangerUidPuller owner;

    StrangerNotifyRunnable(StrangerUidPuller strangerUidPuller) {
        this.owner = strangerUidPuller;
    }

    @Override
    public final void run() {
        this.owner.syncing = false;
        this.owner.initialized = true;
        Iterator it = new ArrayList(this.owner.listeners).iterator();
        while (it.hasNext()) {
            ((StrangerListener) it.next()).onPullDone();
        }
    }
}
