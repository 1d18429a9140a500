/*
 * Receives the outcome of one delta batch sent by ContactSyncManager.deltaSync. On success it
 * applies that batch's own added and deleted numbers to the shared SyncRecord, stamps the sync
 * time and saves it; on either outcome it counts down the latch deltaSync waits on.
 */
package com.yy.iheima.fgservice;

import android.os.IBinder;

import com.yy.iheima.contacts.SyncRecord;
import com.yy.iheima.outlets.ConfigHelper;
import com.yy.iheima.util.Logger;
import com.yy.sdk.service.ResultListener;

import java.util.concurrent.CountDownLatch;

/**
 * Callback for delta-update sync task.
 */
final class DeltaUpdateCallback implements ResultListener {
    private static final String TAG = "yymeet-contact";

    /**
     * The same record object is shared by every batch of one deltaSync, so each successful batch
     * saves the changes of those completed before it as well.
     */
    final SyncRecord record;
    final long[] addedPhones;
    final long[] deletedPhones;
    final CountDownLatch latch;

    DeltaUpdateCallback(ContactSyncManager mgr, SyncRecord r, long[] added, long[] deleted, CountDownLatch l) {
        record = r;
        addedPhones = added;
        deletedPhones = deleted;
        latch = l;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override
    public final void onCompleted() {
        record.myPhone = String.valueOf(ConfigHelper.getPhoneNo());
        record.lastSyncTime = System.currentTimeMillis();
        // Numbers go back to string form to match the strings phoneSet holds.
        for(long contact : addedPhones) {
            record.phoneSet.add(String.valueOf(contact));
        }

        for (long contact: deletedPhones) {
            record.phoneSet.remove(String.valueOf(contact));
        }
        record.save();

        Logger.info(TAG, "deltaUpdate success @ " + record.lastSyncTime);
        latch.countDown();
    }

    /**
     * On failure the record is left untouched, but the latch still counts down so deltaSync does
     * not wait the full 5 minutes.
     */
    @Override
    public final void onFailed(int error) {
        Logger.error(TAG, "deltaUpdate failed,error:" + error);
        latch.countDown();
    }
}
