/*
 * Called once per runWhenIdle registration: right away when no sync runs, otherwise on the main
 * thread after the running sync finishes.
 */
package com.yy.iheima.contacts.sync;

public interface SyncFinishedCallback {
    void onSyncFinished();
}
