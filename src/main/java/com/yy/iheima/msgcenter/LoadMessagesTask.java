/*
 * Loads the message-center list on a background thread and hands the cursor to the activity's
 * adapter on the main thread. doInBackground runs one UNION query over the messages table whose
 * rows are tagged by item_type. onPostExecute hides the progress bar and swaps the cursor in.
 * Until the first-message guide is marked shown, it also adds a tip view over the list.
 */
package com.yy.iheima.msgcenter;

import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import com.yy.mosaic.R;
import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.iheima.guide.GuidePrefs;

import net.sqlcipher.database.SQLiteDatabase;

final class LoadMessagesTask extends
        AsyncTask {
    final MsgCenterActivity activity;

    private LoadMessagesTask(MsgCenterActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    LoadMessagesTask(final MsgCenterActivity activity, byte b) {
        this(activity);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Cursor tempCursor = null;
        CallDatabaseFactory.init(activity.getApplicationContext());
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        // Without a database the task returns null, and changeCursor(null) then leaves the list
        // empty.
        if (db != null) {
            // Rows come out in this order. Header 0 appears once if any incoming call_type 0
            // message exists. Item 1 is one row per shared_2, counting messages that share its
            // shared_2 and call_endreason. Header 2 follows, then item 3, one row per shared_2,
            // chat_id and call_endreason. Within each type rows are newest first. Columns are _id,
            // chat_id, call_endreason, call_type, content, count, item_type, time, shared_2, which
            // PicMsgItem and PicMsgAdapter read by index.
            tempCursor = db
                    .rawQuery(
                            " SELECT _id, 0 AS chat_id, 0 AS call_endreason, 0 AS call_type, '0' AS content, 0 AS count, 0 AS item_type, time, NULL AS shared_2 "
                                    + " FROM messages WHERE type = 0 AND direction = 1 AND call_type = 0 GROUP BY call_type "
                                    + " UNION ALL "
                                    + " SELECT _id, t1.chat_id, t1.call_endreason, call_type, content, count, 1 as item_type, time, t1.shared_2 "
                                    + " FROM messages AS t1 LEFT JOIN "
                                    + " (SELECT shared_2, call_endreason, COUNT(_id) AS count FROM messages "
                                    + " WHERE type = 0 AND direction = 1 AND call_type = 0 GROUP BY shared_2, call_endreason) AS t2 "
                                    + " ON t1.shared_2 = t2.shared_2 AND t1.call_endreason = t2.call_endreason "
                                    + " WHERE type = 0 AND direction = 1 AND call_type = 0 "
                                    + " GROUP BY t1.shared_2 "
                                    + " UNION ALL "
                                    + " SELECT _id, 0 AS chat_id, 0 AS call_endreason, 1 AS call_type, '1' AS content, 0 AS count, 2 AS item_type, time, NULL AS shared_2 "
                                    + " FROM messages WHERE type = 0 AND call_type = 1 AND direction = 1 GROUP BY call_type "
                                    + " UNION ALL "
                                    + " SELECT _id, t1.chat_id, call_endreason, call_type, content, 1 AS count, 3 AS item_type, time, t1.shared_2 "
                                    + " FROM messages AS t1 "
                                    + " WHERE type = 0 AND call_type = 1 AND direction = 1 "
                                    + " GROUP BY t1.shared_2, t1.chat_id, t1.call_endreason "
                                    + " ORDER BY item_type, time DESC ", null);
        }

        return tempCursor;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Cursor cursor = (Cursor) result;
        activity.progressBar.setVisibility(View.GONE);
        activity.adapter.changeCursor(cursor);
        if (!GuidePrefs.isGuideShown(activity, "msgcenter_first_msg")) {
            activity.tipView = activity.getLayoutInflater()
                    .inflate(R.layout.layout_tips, activity.tipContainer, false);
            activity.tipView.setClickable(false);
            activity.tipContainer.addView(activity.tipView);
        }
    }
}
