/*
 * Coordinates uploading the device's contact phone numbers to the friend service, either as a full
 * list or as the additions and removals against the last saved SyncRecord snapshot. Delta syncs
 * are triggered through one shared Runnable posted on the daemon handler, which DirtyCheckTask
 * reposts when the "SYSCONTACT" flag file exists or a check is forced; that Runnable starts
 * FgWorkService, whose worker thread then calls fullSync or deltaSync. Both sync methods block
 * their caller: fullSync until every request sequence has been answered through SyncCallback,
 * deltaSync until each batch's DeltaUpdateCallback counts down a latch or five minutes pass.
 */
package com.yy.iheima.fgservice;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.yy.iheima.contacts.SyncRecord;
import com.yy.iheima.outlets.ConfigHelper;
import com.yy.iheima.outlets.FriendOutlets;
import com.yy.iheima.util.ContactUtils;
import com.yy.iheima.util.Logger;
import com.yy.sdk.module.friend.AppContactRelationListener;
import com.yy.sdk.util.HandlerThreads;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Manage contact-sync tasks:full-sync, delta-sync
 */
public final class ContactSyncManager {
    private static final String TAG = "yymeet-contact";

    Context context;
    private DirtyCheckTask dirtyCheckTask;
    Runnable deltaSyncTask;

    public ContactSyncManager(Context ctx) {
        // Kept as one instance so that removeCallbacks in scheduleDelayedSync, cancelPendingSync
        // and DirtyCheckTask can find and drop an earlier post of it.
        deltaSyncTask = new DeltaSyncTask(this);
        context = ctx;
        dirtyCheckTask = new DirtyCheckTask(this);
    }

    /**
     * Check system Contact Dirty flag, if contact-database has been changed from the last time sync
     * done, do delta-sync automatically.
     * @param force use true, if you want to do check even the system has not dirty
     */
    public final void checkContactDirty(boolean force) {
        // The single DirtyCheckTask instance carries the flag, so if two calls land before it
        // runs, it reads the later force value.
        dirtyCheckTask.setForce(force);
        //run the check on the daemon handler.
        HandlerThreads.getDaemonHandler().post(dirtyCheckTask);
    }

    /**
     * Make a delta-sync of contacts.
     * @param delay delay time for this delta-sync operation
     */
    public final void scheduleDelayedSync(long delay) {
        // Dropping any earlier post first collapses repeated calls into one pending delta sync
        // whose delay restarts from this call; FgWorkService.scheduleDeltaSync, for example,
        // passes 10000 ms.
        HandlerThreads.getDaemonHandler().removeCallbacks(deltaSyncTask);
        // A zero or negative delay runs the task as soon as the daemon handler reaches it.
        if (delay <= 0) {
            HandlerThreads.getDaemonHandler().post(deltaSyncTask);
        } else {
            HandlerThreads.getDaemonHandler().postDelayed(deltaSyncTask, delay);
        }
    }

    public final void cancelPendingSync() {
        HandlerThreads.getDaemonHandler().removeCallbacks(deltaSyncTask);
    }

    /**
     * Fully sync of the contacts.
     * @param providedPhones in case of provided system contacts.
     * @param callback
     */
    public final void fullSync(HashSet providedPhones, AppContactRelationListener callback) {
        long time1 = SystemClock.uptimeMillis();
        SyncRecord syncRecord = new SyncRecord(context);

        //clear previous record first.
        syncRecord.clear();
        // The stored snapshot is reset and written before any request is sent; the filled record
        // is written again only after every sequence is answered.
        syncRecord.save();

        HashSet phones = providedPhones;
        // An empty caller-supplied set is treated the same as null and replaced by a read of the
        // system contacts.
        if (phones == null || phones.isEmpty()) {
            phones = ContactUtils.readContactNumbers(context, ConfigHelper.getPhoneNo());
        }
        Logger.debug(TAG, "loaded system contact:" + phones);

        // The read is retried once; if it still yields nothing, the method returns without sending
        // a request or broadcasting.
        if (phones == null || phones.isEmpty()) {
            phones = ContactUtils.readContactNumbers(context, ConfigHelper.getPhoneNo());
            Logger.debug(TAG, "2#loaded system contact:" + phones);
        }

        if (phones == null || phones.isEmpty()) {
            Logger.error(TAG, "read system contact failed or empty.");
            return;
        }

        // Numbers are sent as longs in set iteration order; a string that fails to parse is logged
        // and sent as 0, so the array length always equals the set size.
        long[] uhtPhones = new long[phones.size()];
        int offset = 0;
        for(String phoneStr: (HashSet<String>)phones) {
            long phoneL = 0;
            try {
                phoneL = Long.valueOf(phoneStr);
            } catch (NumberFormatException e) {
                Logger.errorWithThrowable(TAG, "[ContactSync]convert phone to long failed:" + phoneStr, e);
            }
            uhtPhones[offset++] = phoneL;
        }

        syncRecord.myPhone = String.valueOf(ConfigHelper.getPhoneNo());
        syncRecord.lastSyncTime = System.currentTimeMillis();
        // The record keeps the string form, which deltaSync later diffs against a fresh read.
        syncRecord.phoneSet = phones;

        //send request
        long seq = ConfigHelper.getPhoneNo();
        HashSet pendingSeqs = new HashSet();

        // queryContactRelations returns the sequences to wait for; SyncCallback removes each one
        // from this same set when its reply arrives and then notifies.
        pendingSeqs.addAll(FriendOutlets.queryContactRelations(uhtPhones, seq, new SyncCallback(this, callback, pendingSeqs)));
        Logger.debug(TAG, "contact full sync operation seqs:" + pendingSeqs);

        while (true) {
            synchronized (pendingSeqs) {
                // Each wait is bounded at 2 s, after which the set is checked again, so the loop
                // ends only once every sequence is removed, and at once if none were returned.
                if (!pendingSeqs.isEmpty()) {
                    try {
                        pendingSeqs.wait(2 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                } else {
                    Logger.debug(TAG, "#### contact full sync done!");
                    // Saving here makes the full phone set the new baseline for deltaSync; the
                    // broadcast after the lock tells receivers the sync finished.
                    syncRecord.save();
                }
            }

            if (context != null) {
                context.sendBroadcast(new Intent("action_contact_synced"));
            }
            break;
        }


        long time2 = SystemClock.uptimeMillis();
        Logger.debug(TAG, "contact full update finished! cost time:" + (time2 - time1));
    }

    /**
     * Do a delta update of mosaic-contact information, according the record of last sync snapshot.
     */
    public final void deltaSync() {
        long time1 = SystemClock.uptimeMillis();

        SyncRecord record = new SyncRecord(context);
        // Without a usable baseline there is nothing to diff against, so a full sync runs instead,
        // with no outer listener.
        if (!record.isValid()) {
            Logger.error(TAG, "deltaUpdate:invalid state->do fullUpdate instead.");
            fullSync(null, null);
            return;
        }

        if (record.phoneSet == null || record.phoneSet.isEmpty()) {
            Logger.error(TAG, "deltaUpdate:invalid state->do fullUpdate instead.");
            fullSync(null, null);
            return;
        }

        //check interval, please don't do this operation too frequency, it is a little expensive for system.
        final long interval = Math.abs(System.currentTimeMillis() - record.lastSyncTime);
        // Syncs within one minute of the recorded sync time are skipped, and Math.abs makes a
        // clock set backwards count as a gap too; a last sync 30000 ms ago is ignored, one 90000
        // ms ago proceeds.
        final long intervalLimit = 1 * 60 * 1000;
        if (interval <= intervalLimit) {
            Logger.warn(TAG, "deltaUpdate: ignore this action due to interv <= " + intervalLimit);
            return;
        }

        //do read local phone contacts, compare with the system-pseudo-database rebuild the diff flag.
        LinkedList addedPhones = new LinkedList();
        LinkedList deletedPhones = new LinkedList();
        HashSet phones = ContactUtils.readContactNumbers(context, ConfigHelper.getPhoneNo());

        //copy a snapshot of the last-sync record first.
        HashSet lastRunSet = new HashSet(record.phoneSet);

        // If the fresh read is empty, both lists stay empty and the method returns below without
        // deleting the dirty flag.
        if (phones == null || phones.isEmpty()) {
            Logger.error(TAG, "ContactSync.makeDiff no sys contact loaded, skip delta sync.");
        } else {
            if (lastRunSet.isEmpty()) {
                Logger.error(TAG, "ContactSync.makeDiff no previous sync record, do full update.");
            } else {
                // Set difference through the intersection: with previous {A,B,C} and current
                // {B,C,D}, common is {B,C}, so deleted gets A and added gets D; lastRunSet is a
                // copy, so record.phoneSet is not altered here.
                HashSet common = new HashSet(phones);
                common.retainAll(lastRunSet);

                lastRunSet.removeAll(common);
                deletedPhones.addAll(lastRunSet);
                phones.removeAll(common);
                addedPhones.addAll(phones);
            }
        }

        if (addedPhones.isEmpty() && deletedPhones.isEmpty()) {
            Logger.info(TAG, "deltaUpdate:no change happens after last update, do nothing.");
            return;
        }

        Logger.debug(TAG, "added:" + addedPhones);
        Logger.debug(TAG, "deleted:" + deletedPhones);
        // Splits the two lists into batches of at most 500 numbers, emptying both lists as it
        // goes.
        List tasks = buildSyncTasks(addedPhones, deletedPhones);
        Logger.info(TAG, "deltaUpdate:tasks:" + tasks);


        //do the job.
        CountDownLatch latch = new CountDownLatch(tasks.size());
        // One request per batch, each with its own callback sharing the record and the latch sized
        // to the batch count.
        for (Object obj: tasks) {
            SyncTask task = (SyncTask) obj;
            // SyncTask holds boxed Longs, unboxed here into the arrays the request takes.
            long[] added = new long[task.added.size()];
            long[] deleted = new long[task.deleted.size()];

            int index = 0;
            for (Object phone: task.added) {
                added[index++] = (Long) phone;
            }

            index = 0;
            for (Object phone: task.deleted) {
                deleted[index++] = (Long)phone;
            }



            FriendOutlets.importContactsDelta(added, deleted, ConfigHelper.getPhoneNo(), new DeltaUpdateCallback(this, record, added, deleted, latch));
        }

        //remove dirty flag
        File dirtyFlagFile = new File(context.getFilesDir(), "SYSCONTACT");
        // The flag file that DirtyCheckTask tests is removed once the requests are sent, not when
        // they succeed.
        if (dirtyFlagFile.exists()) {
            Logger.info(TAG, "deltaUpdate remove dirty flag file.");
            dirtyFlagFile.delete();
        }

        //await here
        try {
            // Waits until each batch callback counts down, on success or failure alike, or until
            // 300 s pass; a timeout simply ends the wait.
            latch.await(5 * 60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        long time2 = SystemClock.uptimeMillis();
        Logger.debug(TAG, "deltaUpdate cost time:" + (time2 - time1));
    }


    /**
     * Merge add/del-set to flush them to the contact-server sub to the limitation of upload count.
     * @param addedPhones
     * @param deletedPhones
     * @return
     */
    private static List buildSyncTasks(LinkedList addedPhones, LinkedList deletedPhones) {
        final int MAX_COUNT = 500;
        ArrayList out = new ArrayList();
        // Each pass builds one task: more than 500 added takes exactly 500 added; otherwise more
        // than 500 deleted takes 500 deleted; otherwise all added go in and deleted fill the rest
        // up to 500. For example, 300 added and 400 deleted give 300 added plus 200 deleted, then
        // 200 deleted; 1200 added and 300 deleted give 500, 500, then 200 added plus 300 deleted.
        while (!addedPhones.isEmpty() || !deletedPhones.isEmpty()) {
            SyncTask task = new SyncTask();
            final int addedSize = addedPhones.size();
            final int deletedSize = deletedPhones.size();

            if (addedSize > MAX_COUNT) {
                for (int i = 0; i < MAX_COUNT; i++) {
                    task.addAddedPhone((String)addedPhones.poll());
                }
                out.add(task);
                continue;
            }

            if (deletedSize > MAX_COUNT) {
                for (int i = 0; i < MAX_COUNT; i++) {
                    task.addDeletedPhone((String)deletedPhones.poll());
                }

                out.add(task);
                continue;
            }

            //copy all the additional to this task
            int counter = 0;

            //add all the added phones
            for (int i = 0; i < addedSize; i++) {
                task.addAddedPhone((String)addedPhones.poll());
                counter++;
            }

            //add rest deleted phones, the remainder goes to the next task
            for (int i = 0; i < deletedSize; i++) {
                // counter starts at the added count, at most 500 here, so a combined batch never
                // exceeds 500.
                if (counter >= MAX_COUNT) {
                    break;
                }
                task.addDeletedPhone((String)deletedPhones.poll());
                counter++;
            }

            // A task can hold fewer numbers than were polled, since SyncTask drops empty or
            // unparsable strings.
            out.add(task);
        }
        return out;
    }
}
