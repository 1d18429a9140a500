/*
 * Reads phone numbers and names from the system contacts provider, and the stored numbers from the
 * app's own sub_phonebook table. readAllContacts walks the phone data rows, optionally limited to
 * a set of data ids, and builds a ContactRecord for each non-empty number. It resolves each name
 * through a fallback chain and then stamps each record with its raw contact's version.
 * retrieveDataVersions builds the data id to version map that the sync task compares with its
 * stored copy, and both methods use getRawContactVersions. Provider failures are logged and give
 * partial, empty or null results instead of exceptions.
 */
package com.yy.iheima.contacts.sync;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Pair;

import com.yy.iheima.contacts.ContactRecord;
import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.iheima.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;

public final class ContactsReader {
    /**
     * Columns are found by name below; display_name and display_name_alt are checked for a missing
     * index (-1), the other columns are read without that check.
     */
    public static final String[] PROJECTION = new String[]{"_id", "raw_contact_id", "contact_id", "display_name", "display_name_alt", "data1"};

    /**
     * Reads every phone row without a filter, with the same null and partial-result behaviour as
     * readAllContacts.
     */
    public static List getAllContacts(Context context) {
        return readAllContacts(context, null);
    }

    /**
     * With a non-null set, only rows whose _id (the phone data id) is in the set are kept, and the
     * set must hold Long values because lookup uses Long.valueOf. Returns null if the query throws
     * or gives no cursor; if an exception comes later, the records gathered so far are returned,
     * possibly without versions.
     */
    public static List readAllContacts(Context context, Set set) {
        List list = null;
        try {
            Cursor query = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, null, null, null);
            if (query == null) {
                return null;
            }
            list = new ArrayList();
            if (query.moveToFirst()) {
                int columnIndex = query.getColumnIndex("_id");
                int columnIndex2 = query.getColumnIndex("raw_contact_id");
                int columnIndex3 = query.getColumnIndex("contact_id");
                int columnIndex4 = query.getColumnIndex("display_name");
                int columnIndex5 = query.getColumnIndex("display_name_alt");
                int columnIndex6 = query.getColumnIndex("data1");
                while (!query.isAfterLast()) {
                    long j = query.getLong(columnIndex);
                    String string;
                    if (set == null || set.contains(Long.valueOf(j))) {
                        string = query.getString(columnIndex6);
                        // Rows with an empty number are dropped, so the result can be shorter than
                        // the cursor.
                        if (!TextUtils.isEmpty(string)) {
                            ContactRecord contactRecord = new ContactRecord();
                            contactRecord.dataId = j;
                            contactRecord.rawContactId = query.getLong(columnIndex2);
                            contactRecord.contactId = query.getLong(columnIndex3);
                            contactRecord.phone = string;
                            string = null;
                            // If display_name is missing the name starts as null, and the fallback
                            // below only runs when the display_name_alt column exists; without it
                            // an empty primary name is stored as it is.
                            if (columnIndex4 != -1) {
                                string = query.getString(columnIndex4);
                            }
                            // fall back to the alternative display name, then to the contact's data row
                            if (TextUtils.isEmpty(string) && columnIndex5 != -1) {
                                string = query.getString(columnIndex5);
                                if (TextUtils.isEmpty(string)) {
                                    // Reached only when both name columns are empty, and costs one
                                    // extra provider query per such row.
                                    string = fetchContactName(context, contactRecord.contactId);
                                }
                            }
                            contactRecord.name = string;
                            list.add(contactRecord);
                        }
                    }
                    query.moveToNext();
                }
            }
            query.close();
            // Versions come from one extra query after the cursor is closed, matched by raw
            // contact id; a raw contact with no entry, such as one flagged deleted, leaves the
            // record's version null.
            Map rawContactVersions = getRawContactVersions(context);
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ContactRecord contactRecord2 = (ContactRecord) it.next();
                contactRecord2.version = (Integer) rawContactVersions.get(Long.valueOf(contactRecord2.rawContactId));
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("yymeet-contact", "readAllContacts", e);
        }
        return list;
    }

    /**
     * Maps raw contact _id to its version counter and skips rows flagged deleted; on error it
     * returns whatever was collected, possibly nothing.
     */
    private static Map getRawContactVersions(Context context) {
        Map hashMap = new HashMap();
        try {
            Cursor query = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, new String[]{"_id", "version"}, "deleted <> 1", null, null);
            if (query != null) {
                while (query.moveToNext()) {
                    hashMap.put(Long.valueOf(query.getLong(0)), Integer.valueOf(query.getInt(1)));
                }
                query.close();
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("yymeet-contact", "getRawContactVersions", e);
        }
        return hashMap;
    }

    /**
     * Returns phone data id mapped to the version of the raw contact that owns it. Example: phone
     * row 12 of raw contact 5 at version 3 gives 12 -> 3. Rows whose raw contact has no version
     * entry are left out, so the sync task treats them as gone.
     */
    public static Map retrieveDataVersions(Context context) {
        Map hashMap = new HashMap();
        try {
            Cursor query = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{"_id", "raw_contact_id"}, null, null, null);
            if (query != null) {
                while (query.moveToNext()) {
                    hashMap.put(Long.valueOf(query.getLong(0)), Long.valueOf(query.getLong(1)));
                }
                query.close();
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("yymeet-contact", "retrieveDataVersion failed", e);
        }
        Map hashMap2 = new HashMap();
        Map rawContactVersions = getRawContactVersions(context);
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            Integer num = (Integer) rawContactVersions.get(entry.getValue());
            if (num != null) {
                hashMap2.put(entry.getKey(), num);
            }
        }
        return hashMap2;
    }

    /**
     * Takes data1 from the first Data row of the contact, whatever kind that row is, and returns
     * null when there is no row, no cursor or an error.
     */
    private static String fetchContactName(Context context, long j) {
        String string = null;
        try {
            Cursor query = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{"data1"}, "contact_id = ?", new String[]{j + ""}, null);
            if (query != null) {
                string = query.moveToFirst() ? query.getString(0) : null;
                query.close();
            } else {
                string = null;
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("yymeet-contact", "fetchContactName:" + j, e);
        }
        return string;
    }

    /**
     * Lists format_phone for every stored row, for the stranger pull. Returns null when the
     * database is unavailable or no cursor comes back, and an empty list for an empty table.
     */
    public static List getSubPhonebookNumbers(Context context) {
        CallDatabaseFactory.init(context);
        SQLiteDatabase database = CallDatabaseFactory.getDatabase();
        if (database != null) {
            Cursor query = database.query("sub_phonebook", new String[]{"format_phone"}, null, null, null, null, null);
            if (query != null) {
                List arrayList = new ArrayList();
                if (query.moveToFirst()) {
                    while (!query.isAfterLast()) {
                        arrayList.add(query.getString(0));
                        query.moveToNext();
                    }
                }
                query.close();
                return arrayList;
            }
        }
        return null;
    }

    /**
     * Finds a display name through the provider's phone lookup filter and returns (number, name)
     * for the first match. Returns null for a null context, an empty number, the literal "0", no
     * match or an error.
     */
    public static Pair lookupContactByPhone(Context context, String str) {
        if (context == null || TextUtils.isEmpty(str) || str.equals("0")) {
            return null;
        }
        Pair pair = null;
        try {
            Cursor query = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(str)), new String[]{"display_name"}, null, null, null);
            if (query != null) {
                if (query.moveToFirst()) {
                    String string = query.getString(query.getColumnIndex("display_name"));
                    pair = new Pair(str, string);
                } else {
                    pair = null;
                }
                query.close();
            } else {
                pair = null;
            }
        } catch (Exception e) {
            Logger.warnWithThrowable("yymeet-contact", "lookup contact via phone failed:" + str, e);
        }
        return pair;
    }
}
