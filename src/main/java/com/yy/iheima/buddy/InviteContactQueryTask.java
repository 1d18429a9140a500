/*
 * Builds and runs the invite-list contact query on a background thread and hands the resulting
 * cursor to the fragment's adapter on the UI thread. The query leaves out rows whose format_phone
 * is among StrangerUidPuller's cached values. With a keyword, a row must also contain the keyword
 * in its name, pinyin or phone columns. The selected columns _id, contact_id and name line up with
 * ContactItem's indexes 1 and 2, and CursorAdapter needs the _id column.
 */
package com.yy.iheima.buddy;

import android.os.AsyncTask;

import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.iheima.contacts.sync.StrangerUidPuller;

import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

final class InviteContactQueryTask extends AsyncTask {

    final InviteContactFragment fragment;

    InviteContactQueryTask(InviteContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        String[] keywords = (String[]) params;
        // Stays null when no database is available; onPostExecute then passes null to
        // changeCursor, which empties the list.
        Cursor cursor = null;
        CallDatabaseFactory.init(fragment.getActivity());
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        if (null != db) {
            List uids = StrangerUidPuller.getInstance(fragment.getActivity()).getCachedUids();
            StringBuilder sBd = new StringBuilder();
            if (null != uids && !uids.isEmpty()) {
                for (Object uid : uids) {
                    sBd.append(uid).append(',');
                }
                // Drops the trailing comma, so cached values [101, 202] become "101,202".
                sBd.deleteCharAt(sBd.length() - 1);
            }

            String queryString;
            // Only the first parameter is used; a missing array or element counts as no keyword.
            String keyword = null != keywords && 0 < keywords.length ? keywords[0] : null;
            if (null == keyword) {
                queryString = String.format("SELECT %s, %s, %s FROM %s WHERE %s not in (%s) GROUP BY %s ORDER BY %s",
                        "_id",
                        "contact_id",
                        "name",
                        "sub_phonebook",
                        "format_phone",
                        sBd.toString(),
                        "pinyin1",
                        "pinyin1");
            } else {
                // Doubling single quotes keeps a keyword such as O'Neil inside the quoted LIKE
                // literal, as O''Neil.
                keyword = keyword.replace("'", "''");
                // Each %% becomes a literal %, so the keyword li gives LIKE '%li%' on every listed
                // column; this branch groups by contact_id, while the other groups by pinyin1.
                queryString = String.format("SELECT %s, %s, %s FROM %s WHERE %s not in (%s)" +
                        " AND (name LIKE '%%%s%%' OR pinyin1 LIKE '%%%s%%' OR pinyin2 LIKE '%%%s%%'" +
                        " OR phone LIKE '%%%s%%' OR format_phone LIKE '%%%s%%')" +
                        " GROUP BY %s ORDER BY %s",
                        "_id",
                        "contact_id",
                        "name",
                        "sub_phonebook",
                        "format_phone",
                        sBd.toString(),
                        keyword,
                        keyword,
                        keyword,
                        keyword,
                        keyword,
                        "contact_id",
                        "pinyin1");
            }
            cursor = db.rawQuery(queryString, null);
        }
        return cursor;
    }

    @Override
    protected final void onPostExecute(Object res) {
        Cursor cursor = (Cursor) res;
        fragment.adapter.changeCursor(cursor);
    }

}
