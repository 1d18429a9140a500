package com.yy.iheima.fgservice;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.yy.iheima.outlets.ServiceGateway;
import com.yy.iheima.util.Logger;

/**
 * Each action is handed to ContactSyncManager on the IntentService worker thread, one intent at a
 * time. The service stops itself once the queue is empty.
 */
public class FgWorkService extends IntentService{
    public static final String ACTION_MOSAIC_FULL_UPDATE = "mosaic_full_sync";//do full update of system contact
    public static final String ACTION_MOSAIC_DELTA_UPDATE = "mosaic_delta_sync";//do delta update of system contact
    public static final String ACTION_MOSAIC_CONTACT_DIRTY_CHECK = "mosaic_contact_dirty";//mark system contact dirty
    public static final String ACTION_MOSAIC_SCHEDULE_DELTA_UPDATE = "mosaic_schdule_delta_sync";//delta sync
    public static final String ACTION_MOSAIC_CANCEL_PENDING_UPDATE = "mosaic_cancel_pending";//cancel pending contact-sync tasks
    private static final String TAG = "yymeet-lifecycle";
    private static final String TAG_APP = "yymeet-app";

    public static final String KEY_FORCE_CHECK_FLAG = "key_force_check";
    public static final String KEY_DELTA_UPDATE_DELAY = "key_sync_delay";

    /**
     * Built together with the service instance, so the manager's Context is this service.
     */
    private ContactSyncManager syncManager = new ContactSyncManager(this);

    /**
     * Start a delta sync of the system contacts.
     */
    public static void startSync(Context context) {
        //start a delta sync task
        Intent svcIntent = new Intent(context, FgWorkService.class);
        svcIntent.setAction(ACTION_MOSAIC_DELTA_UPDATE);
        context.startService(svcIntent);
    }


    /**
     * Reset the state of contact sync module.
     */
    public static void resetContactSync(Context context) {
        // "SYSCONTACT" is the same dirty-flag file name that DirtyCheckTask and
        // ContactSyncManager.deltaSync check.
        final String FILE_DIRTY_FLAG = "SYSCONTACT";
        final String FILE_DATA = "contacts.dat";
        final String FILE_CALL_RECORDS = "SYSCALL";

        //remove FILE_DIRTY & FILE_DATA & FILE_CALL_RECORDS
        context.deleteFile(FILE_DATA);
        context.deleteFile(FILE_DIRTY_FLAG);
        context.deleteFile(FILE_CALL_RECORDS);
        Logger.debug(TAG_APP, "sync file deleted:" + FILE_DATA + ", " + FILE_DIRTY_FLAG);

        //cancel pending sync tasks
        Intent svcIntent = new Intent(context, FgWorkService.class);
        // The files are deleted right away. Pending delta syncs are only removed later, when the
        // service worker handles this intent.
        svcIntent.setAction(ACTION_MOSAIC_CANCEL_PENDING_UPDATE);
        context.startService(svcIntent);
    }

    /**
     * Schedule an Contact delta sync operation.
     */
    public static void scheduleDeltaSync(Context context) {
        //schedule a delta sync task
        Intent svcIntent = new Intent(context, FgWorkService.class);
        svcIntent.setAction(ACTION_MOSAIC_SCHEDULE_DELTA_UPDATE);
        // The delay is in milliseconds, here 10 000 (10 s). A missing extra reads back as 0, which
        // posts the sync with no delay.
        svcIntent.putExtra(KEY_DELTA_UPDATE_DELAY, 10 * 1000L);
        context.startService(svcIntent);
    }

    /**
     * Check system Contact Dirty flag, if contact-database has been changed from the last time sync
     * done, do delta-sync automatically.
     * @param force use true, if you want to do check even the system has not dirty
     */
    public static void markContactDirty(Context context, boolean force) {
        //schedule a dirty check task
        Intent svcIntent = new Intent(context, FgWorkService.class);
        svcIntent.setAction(ACTION_MOSAIC_CONTACT_DIRTY_CHECK);
        svcIntent.putExtra(KEY_FORCE_CHECK_FLAG, force);
        context.startService(svcIntent);
    }

    public FgWorkService() {
        super("huantu-fg-svc");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is logged and ignored.
        if (intent == null) {
            Log.w(TAG, "#FgWorkService intent is null.");
        } else {
            final String action = intent.getAction();
            boolean svcAlive = ServiceGateway.isBound();
            Log.i(TAG_APP, "FgWorkService#handle action:" + action + ",YYSvc bound?" + svcAlive);
            // When ServiceGateway is not bound, the action is dropped. It is neither queued nor
            // retried.
            if (!svcAlive) {
                return;
            }

            // fullSync and deltaSync block this thread until the server replies, so later intents
            // wait behind them.
            if (ACTION_MOSAIC_FULL_UPDATE.equals(action)) {
                syncManager.fullSync(null, null);
            } else if (ACTION_MOSAIC_DELTA_UPDATE.equals(action)) {
                syncManager.deltaSync();
            } else if (ACTION_MOSAIC_CONTACT_DIRTY_CHECK.equals(action)) {
                boolean force = intent.getBooleanExtra(KEY_FORCE_CHECK_FLAG, false);
                syncManager.checkContactDirty(force);
            } else if (ACTION_MOSAIC_CANCEL_PENDING_UPDATE.equals(action)) {
                syncManager.cancelPendingSync();
            } else if (ACTION_MOSAIC_SCHEDULE_DELTA_UPDATE.equals(action)) {
                long delay = intent.getLongExtra(KEY_DELTA_UPDATE_DELAY, 0);
                syncManager.scheduleDelayedSync(delay);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "#FgWorkService.onCreate()");
        // The bind is requested every time the service is created. The IntentService ends when
        // idle, so this runs again on the next start.
        ServiceGateway.bind(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "#FgWorkService.onDestroy()");
    }

}
