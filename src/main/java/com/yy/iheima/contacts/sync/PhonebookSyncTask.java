/*
 * Runs one incremental sync of the system phone numbers into sub_phonebook. In the background it
 * compares each phone data id's raw-contact version with the version stored locally. It deletes
 * rows that changed or disappeared, then re-reads and inserts rows that changed or are new, all in
 * one database transaction. Each inserted row carries the name, two pinyin forms with their T9
 * keys, the raw and formatted number, and the version. On the main thread it sets and clears the
 * manager's syncing flag, runs the queued finish callbacks and signals a change on PHONEBOOK_URI.
 */
package com.yy.iheima.contacts.sync;

import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.yy.iheima.contacts.ContactRecord;
import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.iheima.util.PhoneNumUtils;
import com.yy.iheima.util.PinyinHelper;
import com.yy.iheima.util.StepTimer;
import com.yy.iheima.util.T9Helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

final class PhonebookSyncTask extends AsyncTask {
    final PhonebookSyncManager owner;
    /**
     * Created in onPreExecute, which runs before doInBackground, so it exists when the background
     * marks happen.
     */
    private StepTimer logger;

    PhonebookSyncTask(PhonebookSyncManager phonebookSyncManager) {
        this.owner = phonebookSyncManager;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        this.logger.mark("doInBackground");
        CallDatabaseFactory.init(this.owner.context);
        SQLiteDatabase database = CallDatabaseFactory.getDatabase();
        // With no database nothing changes, but onPostExecute still runs and releases waiting
        // callbacks.
        if (database == null) {
            return null;
        }
        Map retrieveDataVersions = ContactsReader.retrieveDataVersions(this.owner.context);
        this.logger.mark("Get phonebook versions");
        Map hashMap = new HashMap();
        // Local copy: data_id to version as written by earlier syncs.
        Cursor query = database.query("sub_phonebook", new String[]{"data_id", "version"}, null, null, null, null, null);
        if (query != null) {
            if (query.moveToFirst()) {
                while (!query.isAfterLast()) {
                    hashMap.put(Long.valueOf(query.getLong(0)), Integer.valueOf(query.getInt(1)));
                    query.moveToNext();
                }
            }
            query.close();
        }
        this.logger.mark("Get local versions");
        // keep only new or changed rows for re-insertion; leftovers in hashMap no longer exist in the phonebook
        Iterator it = retrieveDataVersions.entrySet().iterator();
        List arrayList = new ArrayList();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Long l = (Long) entry.getKey();
            if (hashMap.containsKey(l)) {
                // Worked case: phone {1:v3, 2:v5, 3:v1}, local {1:v3, 2:v4, 9:v2}. Id 1 is not
                // newer, so it is dropped from the phone map. Id 2 is newer, so it is queued for
                // delete and kept for re-insert. Id 3 is not local and stays as new, and 9 remains
                // in the local map.
                if (((Integer) entry.getValue()).intValue() > ((Integer) hashMap.get(l)).intValue()) {
                    arrayList.add(l);
                } else {
                    it.remove();
                }
                hashMap.remove(l);
            }
        }
        this.logger.mark("Compare done");
        try {
            // Delete and insert share one transaction, so a changed row is either replaced or left
            // as it was; an exception skips setTransactionSuccessful and endTransaction rolls
            // back.
            database.beginTransaction();
            // Adds ids left in the local map, which no longer exist among phone rows; in the
            // example the delete list becomes [2, 9].
            arrayList.addAll(hashMap.keySet());
            if (!arrayList.isEmpty()) {
                PhonebookSyncTask.deleteRecords(database, arrayList);
            }
            this.logger.mark("Delete local record");
            if (!retrieveDataVersions.isEmpty()) {
                // Re-reads only the surviving ids, {2, 3} in the example, with their names and
                // versions.
                List readAllContacts = ContactsReader.readAllContacts(this.owner.context, retrieveDataVersions.keySet());
                this.logger.mark("Read new coantacts");
                if (!(readAllContacts == null || readAllContacts.isEmpty())) {
                    insertContacts(database, readAllContacts);
                }
                this.logger.mark("Add new or update");
            }
            database.setTransactionSuccessful();
            return null;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * One compiled INSERT is reused for every record, and each pass rebinds all ten parameters
     * before executeInsert. Progress is posted only during the first sync with a listener set,
     * counting from 1 up to the list size.
     */
    private void insertContacts(SQLiteDatabase sQLiteDatabase, List list) {
        SQLiteStatement compileStatement = sQLiteDatabase.compileStatement(String.format("INSERT INTO %s (%s, %s, %s, %s, %s, %s, %s, %s, %s, %s) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{"sub_phonebook", "data_id", "contact_id", "name", "pinyin1", "pinyin2", "t91", "t92", "phone", "format_phone", "version"}));
        int size = list.size();
        int i = 0;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ContactRecord contactRecord = (ContactRecord) it.next();
            compileStatement.bindLong(1, contactRecord.dataId);
            compileStatement.bindLong(2, contactRecord.contactId);
            compileStatement.bindString(3, contactRecord.name);
            String[] pinyin = PinyinHelper.toPinyin(this.owner.context, contactRecord.name);
            String pinyin1 = PinyinHelper.getPinyin1(pinyin);
            String pinyin2 = PinyinHelper.getPinyin2(pinyin);
            compileStatement.bindString(4, pinyin1);
            compileStatement.bindString(5, pinyin2);
            compileStatement.bindString(6, T9Helper.toT9(pinyin1));
            compileStatement.bindString(7, T9Helper.toT9(pinyin2));
            compileStatement.bindString(8, contactRecord.phone);
            String formatted = PhoneNumUtils.formatPhone(this.owner.context, contactRecord.phone);
            // format_phone falls back to the raw number when formatting yields nothing; the
            // stranger pull and getPhoneByUid read this column.
            if (TextUtils.isEmpty(formatted)) {
                compileStatement.bindString(9, contactRecord.phone);
            } else {
                compileStatement.bindString(9, formatted);
            }
            compileStatement.bindLong(10, contactRecord.version);
            compileStatement.executeInsert();
            if (this.owner.initialSyncPending && this.owner.listener != null) {
                i++;
                this.owner.handler.post(new PhonebookProgressRunnable(this, i, size));
            }
        }
        compileStatement.close();
    }

    /**
     * Builds one IN clause, e.g. [2, 9] gives data_id IN (2,9), where the removed character is the
     * trailing comma. Callers pass a non-empty list; with none, the removed character would be the
     * opening parenthesis.
     */
    private static void deleteRecords(SQLiteDatabase sQLiteDatabase, List list) {
        StringBuilder stringBuilder = new StringBuilder("data_id IN (");
        for (Long l : (List<Long>) list) {
            stringBuilder.append(l).append(",");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        sQLiteDatabase.delete("sub_phonebook", stringBuilder.append(")").toString(), null);
    }

    /**
     * Runs on the main thread after doInBackground; syncing is cleared first so startSync and
     * runWhenIdle see the sync as finished.
     */
    @Override
    protected final void onPostExecute(Object obj) {
        super.onPostExecute((Void) obj);
        this.owner.syncing = false;
        this.logger.mark("onPostExecute");
        this.logger.end();
        // The first completed sync ends initial-sync mode and drops the progress listener.
        if (this.owner.initialSyncPending) {
            this.owner.initialSyncPending = false;
            if (this.owner.listener != null) {
                SyncProgressListener syncProgressListener = this.owner.listener;
                this.owner.listener = null;
            }
        }
        // Callbacks are copied and the set cleared before any run, so a callback that starts a new
        // sync and queues itself lands in a fresh set.
        List<SyncFinishedCallback> arrayList = new ArrayList(this.owner.pendingCallbacks);
        this.owner.pendingCallbacks.clear();
        for (SyncFinishedCallback onSyncFinished : arrayList) {
            onSyncFinished.onSyncFinished();
        }
        if (this.owner.context != null) {
            this.owner.context.getContentResolver().notifyChange(PhonebookSyncManager.PHONEBOOK_URI, null);
        }
    }

    /**
     * Runs before the background work; setting syncing here makes later startSync calls reschedule
     * instead of starting a second task.
     */
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.logger = new StepTimer("PhonebookSyncher", "onPreExecute");
        this.owner.syncing = true;
        if (this.owner.initialSyncPending && this.owner.listener != null) {
            SyncProgressListener syncProgressListener = this.owner.listener;
        }
    }
}
