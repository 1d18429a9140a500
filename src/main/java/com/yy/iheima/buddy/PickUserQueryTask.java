/*
 * On a background thread, queries the sub_phonebook rows whose format_phone is among
 * StrangerUidPuller's cached values, ordered by pinyin1. The cursor then goes to the fragment's
 * adapter on the UI thread. The column order _id, name, format_phone matches PickUserItem's
 * indexes 1 and 2.
 */
package com.yy.iheima.buddy;

import android.os.AsyncTask;

import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.iheima.contacts.sync.StrangerUidPuller;

import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

final class PickUserQueryTask extends AsyncTask {

    final PickUserFragment fragment;

    PickUserQueryTask(final PickUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        // Stays null without a database, and changeCursor(null) then empties the list.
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
                // Drops the trailing comma, so cached values [101, 202] give IN (101,202).
                sBd.deleteCharAt(sBd.length() - 1);
            }

            // Unlike the invite query, this keeps only matching rows and does not group them.
            String sql = String.format("SELECT %s, %s, %s FROM %s WHERE %s in (%s) ORDER BY %s",
                           "_id",
                           "name",
                           "format_phone",
                           "sub_phonebook",
                           "format_phone",
                           sBd.toString(),
                           "pinyin1");
            cursor = db.rawQuery(sql, null);
        }
        return cursor;
    }

    @Override
    protected final void onPostExecute(final Object res) {
        Cursor cursor = (Cursor) res;
        fragment.adapter.changeCursor(cursor);
    }

}
