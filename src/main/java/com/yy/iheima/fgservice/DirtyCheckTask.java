package com.yy.iheima.fgservice;

import com.yy.iheima.util.Logger;
import com.yy.sdk.util.HandlerThreads;

import java.io.File;

/**
 * A task run on the daemon handler, checking the contact dirty flag of the system. Schedules the delta sync task
 * that triggers a {@link FgWorkService} for delta contact-sync operation.
 */
final class DirtyCheckTask implements Runnable {
    final ContactSyncManager manager;
    private boolean force;

    DirtyCheckTask(ContactSyncManager mgr) {
        manager = mgr;
    }

    public final void setForce(boolean force) {
        this.force = force;
    }

    @Override
    public final void run() {
        Logger.debug("yymeet-contact", "executing dirty check, force:" + force);
        File dirtyFlagFile = new File(manager.context.getFilesDir(), "SYSCONTACT");
        // Reposts the delta sync 5 s out, replacing any pending post, so a burst of checks
        // collapses into one sync.
        if (dirtyFlagFile.exists() || force) {
            HandlerThreads.getDaemonHandler().removeCallbacks(manager.deltaSyncTask);
            HandlerThreads.getDaemonHandler().postDelayed(manager.deltaSyncTask, 5 * 1000);
        }
    }
}
