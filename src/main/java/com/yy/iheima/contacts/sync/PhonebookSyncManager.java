/*
 * Keeps the app's sub_phonebook table in step with the system contacts. register installs a
 * PhonebookObserver on raw contacts and starts a sync. Later changes reach startSync through the
 * debounced PhonebookSyncRunnable, and each sync runs as one PhonebookSyncTask. The syncing flag,
 * set in the task's onPreExecute and cleared in onPostExecute, blocks overlapping runs. It also
 * decides whether runWhenIdle callbacks run at once or wait in pendingCallbacks.
 */
package com.yy.iheima.contacts.sync;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import java.util.HashSet;
import java.util.Set;

public final class PhonebookSyncManager {
    /**
     * Notified after each finished sync; StrangerUidPuller observes it to pull uids for new
     * numbers.
     */
    public static final Uri PHONEBOOK_URI = Uri.parse("content://com.yy.mosaic/phonebook");
    private static PhonebookSyncManager sInstance;
    Context context;
    private ContentObserver contentObserver;
    Handler handler;
    /**
     * True until the first sync finishes; progress posting depends on it.
     */
    boolean initialSyncPending;
    SyncProgressListener listener;
    Set pendingCallbacks;
    private boolean registered;
    boolean syncing;
    Runnable syncRunnable;

    private PhonebookSyncManager(Context context) {
        // Main-looper handler, so debounced and retried syncs are started from the main thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.registered = false;
        this.syncing = false;
        this.initialSyncPending = true;
        this.contentObserver = new PhonebookObserver(this, this.handler);
        this.syncRunnable = new PhonebookSyncRunnable(this);
        this.pendingCallbacks = new HashSet();
        this.context = context.getApplicationContext();
    }

    /**
     * Lazy and unsynchronized; the first caller's context supplies the application context that
     * the instance keeps.
     */
    public static PhonebookSyncManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PhonebookSyncManager(context);
        }
        return sInstance;
    }

    public final void register() {
        if (!this.registered) {
            this.registered = true;
            this.context.getContentResolver().registerContentObserver(ContactsContract.RawContacts.CONTENT_URI, true, this.contentObserver);
            startSync();
        }
    }

    /**
     * Stops observing and drops the singleton, so the next getInstance builds a fresh manager; a
     * task still running then finds a null context and skips notifyChange.
     */
    public final void unregister() {
        this.context.getContentResolver().unregisterContentObserver(this.contentObserver);
        this.context = null;
        sInstance = null;
    }

    final void startSync() {
        if (this.syncing) {
            // a sync is running; retry later
            this.handler.removeCallbacks(this.syncRunnable);
            // A sync asked for during a run is retried 8 seconds later rather than dropped.
            this.handler.postDelayed(this.syncRunnable, 8000);
            return;
        }
        new PhonebookSyncTask(this).execute(new Void[0]);
    }

    /**
     * A null callback is ignored; otherwise it runs now when idle, or once when the current sync
     * finishes.
     */
    public final void runWhenIdle(SyncFinishedCallback syncFinishedCallback) {
        if (syncFinishedCallback != null) {
            if (this.syncing) {
                this.pendingCallbacks.add(syncFinishedCallback);
            } else {
                syncFinishedCallback.onSyncFinished();
            }
        }
    }
}
