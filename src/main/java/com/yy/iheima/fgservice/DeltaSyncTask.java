package com.yy.iheima.fgservice;

import com.yy.iheima.util.Logger;

/**
 * A {@link Runnable} that triggers a {@link com.yy.iheima.fgservice.FgWorkService} for
 * mosaic contact delta synchronizing.
 */
final class DeltaSyncTask implements Runnable {
    final ContactSyncManager manager;

    DeltaSyncTask(ContactSyncManager mgr) {
        manager = mgr;
    }

    @Override
    public final void run() {
        Logger.debug("yymeet-contact", "executing delta sync task");
        // Runs on the daemon handler and hands the delta sync back to FgWorkService.
        FgWorkService.startSync(manager.context);
    }
}
