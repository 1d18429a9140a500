/*
 * Watches the system contacts and call-log providers and turns their changes into two flag files
 * in the app files directory. register attaches one observer per provider, and each observer posts
 * its delayed task on the daemon handler. That task creates "SYSCONTACT" or "SYSCALL", and
 * clearDirtyFlags removes both files. The observers and tasks reach the tasks and the context
 * through this object's package-level fields.
 */
package com.yy.iheima.contacts;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.yy.iheima.util.Logger;

import java.io.File;

public final class ContactChangeWatcher {
    /**
     * Shared with both tasks, which use it to find the files directory.
     */
    Context context;
    ContactDirtyFlagTask dirtyTask;
    CallLogDirtyFlagTask callLogTask;

    private ContactDbObserver dbObserver;
    private CallLogDbObserver callLogObserver;
    /**
     * Guards register and unregister, so repeated calls neither attach observers twice nor detach
     * observers that were never attached.
     */
    private boolean registered;

    public ContactChangeWatcher(Context context) {
        this.context = context;
        // Observer callbacks arrive on the main looper; the observers move the file work onto the
        // daemon handler.
        this.dbObserver = new ContactDbObserver(this, new Handler(Looper.getMainLooper()));
        this.dirtyTask = new ContactDirtyFlagTask(this, (byte) 0);

        this.callLogObserver = new CallLogDbObserver(this, new Handler(Looper.getMainLooper()));
        this.callLogTask = new CallLogDirtyFlagTask(this, (byte) 0);
    }

    public final void register() {
        Logger.info("yymeet-contact", "$$ register contact content observer.");
        if (!this.registered) {
            this.registered = true;
            // notifyForDescendants is false, so only changes reported on these exact URIs reach
            // the observers.
            this.context.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, false, this.dbObserver);
            this.context.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, false, this.callLogObserver);
        }
    }

    public final void unregister() {
        Logger.info("yymeet-contact", "$$ un-register contact content observer.");
        if (this.registered) {
            this.context.getContentResolver().unregisterContentObserver(this.dbObserver);
            this.context.getContentResolver().unregisterContentObserver(this.callLogObserver);
            this.registered = false;
        }
    }

    /**
     * Deletes each flag file if present; a task still pending on the daemon handler can recreate
     * its file afterwards.
     */
    public final void clearDirtyFlags() {
        File file = new File(this.context.getFilesDir(), "SYSCONTACT");
        if (file.exists()) {
            file.delete();
        }
        file = new File(this.context.getFilesDir(), "SYSCALL");
        if (file.exists()) {
            file.delete();
        }
    }
}
