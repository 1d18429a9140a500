/*
 * Posted on the main-looper handler after the 500 ms debounce, and launches one StrangerPullTask.
 */
package com.yy.iheima.contacts.sync;

final class StrangerPullRunnable implements Runnable {
    final StrangerUidPuller owner;

    StrangerPullRunnable(StrangerUidPuller strangerUidPuller) {
        this.owner = strangerUidPuller;
    }

    @Override
    public final void run() {
        new StrangerPullTask(this.owner).execute(new Void[0]);
    }
}
