/*
 * Serves chat messages and call records from one SQLCipher "messages" table through a content
 * provider. Each request matches its URI against the static matcher and fetches the database from
 * CallDatabaseFactory, which onCreate initialises. It then runs a plain table operation or, for
 * the aggregate views, a fixed joined raw query. Query cursors watch their own URI. Successful
 * writes send notifications on to the derived view URIs, so observers of the chat timeline, head
 * call list and unread counts requery.
 */
package com.yy.mosaic.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.iheima.util.Logger;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQueryBuilder;

public class HistoryProvider extends ContentProvider {
    /**
     * -1 is the code returned for URIs that match no pattern, and each switch below sends it to
     * its default branch, which throws or returns null.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(-1);
    /**
     * Public so callers can query and observe these views. Each path matches a pattern registered
     * in the static block below.
     */
    public static final Uri MESSAGES_URI = Uri.parse("content://com.yy.mosaic.provider.history/messages");
    public static final Uri MESSAGES_DIR_URI = Uri.parse("content://com.yy.mosaic.provider.history/messages/");
    public static final Uri MESSAGE_ITEM_URI = Uri.parse("content://com.yy.mosaic.provider.history/messages/#");
    public static final Uri CALL_RECORDS_URI = Uri.parse("content://com.yy.mosaic.provider.history/callrecords");
    public static final Uri CALL_RECORDS_DIR_URI = Uri.parse("content://com.yy.mosaic.provider.history/callrecords/");
    public static final Uri HEAD_CALL_RECORDS_URI = Uri.parse("content://com.yy.mosaic.provider.history/headcallrecords");
    public static final Uri TOTAL_CALL_RECORDS_URI = Uri.parse("content://com.yy.mosaic.provider.history/totalcallrecords");
    public static final Uri CHAT_TIMELINE_URI = Uri.parse("content://com.yy.mosaic.provider.history/chattimeline");
    public static final Uri UNREAD_CALL_COUNT_URI = Uri.parse("content://com.yy.mosaic.provider.history/unreadcallcount");
    public static final Uri UNREAD_MSG_COUNT_URI = Uri.parse("content://com.yy.mosaic.provider.history/unreadmsgcount");

    static {
        // Directory patterns pair with a "#" item pattern, where "#" matches one numeric segment.
        // For example ".../messages/42" gives 7 and ".../callrecords/42" gives 9. Codes 10 to 14
        // are read-only views: insert, update and delete send them to their default branch and
        // throw.
        URI_MATCHER.addURI("com.yy.mosaic.provider.history", "messages", 6);
        URI_MATCHER.addURI("com.yy.mosaic.provider.history", "messages/#", 7);
        URI_MATCHER.addURI("com.yy.mosaic.provider.history", "callrecords", 8);
        URI_MATCHER.addURI("com.yy.mosaic.provider.history", "callrecords/#", 9);
        URI_MATCHER.addURI("com.yy.mosaic.provider.history", "headcallrecords", 10);
        URI_MATCHER.addURI("com.yy.mosaic.provider.history", "chattimeline", 11);
        URI_MATCHER.addURI("com.yy.mosaic.provider.history", "unreadcallcount", 12);
        URI_MATCHER.addURI("com.yy.mosaic.provider.history", "unreadmsgcount", 13);
        URI_MATCHER.addURI("com.yy.mosaic.provider.history", "totalcallrecords", 14);
    }

    @Override
    public boolean onCreate() {
        // The factory must be initialised before any method below calls getDatabase. Returning
        // true reports that the provider started.
        CallDatabaseFactory.init(getContext());
        return true;
    }

    @Override
    public void shutdown() {
    }

    @Override
    public String getType(Uri uri) {
        // Directory codes report a dir MIME type and item codes an item type. The unread count
        // codes 12 and 13 return null, the same as unmatched URIs.
        switch(URI_MATCHER.match(uri)) {
            case 6:
                return "vnd.android.cursor.dir/vnd.yy.message";
            case 7:
                return "vnd.android.cursor.item/vnd.yy.message";
            case 8:
                return "vnd.android.cursor.dir/vnd.yy.callrecord";
            case 9:
                return "vnd.android.cursor.item/vnd.yy.callrecord";
            case 10:
                return "vnd.android.cursor.item/vnd.yy.headcallrecord";
            case 11:
                return "vnd.android.cursor.item/vnd.yy.chattimeline";
            case 12:
            case 13:
            default:
                return null;
            case 14:
                return "vnd.android.cursor.item/vnd.yy.totalcallrecord";
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Logger.debug("yymeet-contentprovider", "enter HistoryProvider#insert");
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        long rowId;
        int match = URI_MATCHER.match(uri);
        // Only codes 6 and 8 accept inserts, and both write to the messages table. The type column
        // in the caller's values decides which views show the row: the raw queries below read type
        // 0 as a message and type 1 as a call.
        switch(match) {
            case 6:
                rowId = db.insert("messages", (String)null, values);
                break;
            case 7:
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
            case 8:
                rowId = db.insert("messages", (String)null, values);
                break;
        }

        // SQLite insert returns -1 when no row was written, so any non-positive id is raised as
        // SQLException instead of returning a URI.
        if(rowId > 0L) {
            getContext().getContentResolver().notifyChange(uri, null);
            if(match == 6) {
                getContext().getContentResolver().notifyChange(CHAT_TIMELINE_URI, null);
                getContext().getContentResolver().notifyChange(UNREAD_MSG_COUNT_URI, null);
            }

            // A new call record also notifies MESSAGES_URI, so observers of the message directory
            // requery as well as the call views.
            if(match == 8) {
                getContext().getContentResolver().notifyChange(HEAD_CALL_RECORDS_URI, null);
                getContext().getContentResolver().notifyChange(UNREAD_CALL_COUNT_URI, null);
                getContext().getContentResolver().notifyChange(MESSAGES_URI, null);
            }

            // For example, inserting through ".../callrecords" and getting row id 5 returns
            // ".../callrecords/5".
            return ContentUris.withAppendedId(uri, rowId);
        } else {
            throw new SQLException("Failed to insert row into " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Codes 6 to 9 build a table query from the caller's projection, selection and sort order,
        // then break to the shared notification step at the end. Codes 10 to 14 run fixed SQL,
        // ignore projection, selection and sortOrder, and return early.
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        switch(URI_MATCHER.match(uri)) {
            case 6:
                qb.setTables("messages");
                db = CallDatabaseFactory.getDatabase();
                cursor = qb.query(db, projection, selection, selectionArgs, (String)null, (String)null, sortOrder, (String)null);
                break;
            case 7:
                qb.setTables("messages");
                // getPathSegments() of ".../messages/42" is ["messages", "42"], so get(1) adds
                // "_id=42" to the WHERE clause, ANDed with any caller selection.
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                db = CallDatabaseFactory.getDatabase();
                cursor = qb.query(db, projection, selection, selectionArgs, (String)null, (String)null, sortOrder, (String)null);
                break;
            case 8:
                // Call record URIs read the same messages table with no type filter, so the
                // caller's selection alone decides which rows come back.
                qb.setTables("messages");
                db = CallDatabaseFactory.getDatabase();
                cursor = qb.query(db, projection, selection, selectionArgs, (String)null, (String)null, sortOrder, (String)null);
                break;
            case 9:
                qb.setTables("messages");
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                db = CallDatabaseFactory.getDatabase();
                cursor = qb.query(db, projection, selection, selectionArgs, (String)null, (String)null, sortOrder, (String)null);
                break;
            case 10:
                db = CallDatabaseFactory.getDatabase();
                // One row per chat_id among call rows (type 1), newest time first. Name, avatar
                // URL, phone and gender come from contacts_info and remark from contacts. The LEFT
                // JOINs keep calls whose uid has no contact row and leave those columns null.
                cursor = db.rawQuery(
                        " SELECT t1._id, t1.chat_id, t1.uid, t1.seq, t1.direction, t1.status, t1.shared_1, "
                        + " t1.call_endreason, t1.time, t1.network_type, t1.traffic_total, t2.name, t2.head_icon_url, t3.remark, t1.call_type, t2.phone, t2.gender "
                        + " FROM messages as t1 "
                        + " LEFT JOIN contacts_info as t2 ON t1.uid = t2.uid "
                        + " LEFT JOIN contacts as t3 ON t1.uid = t3.uid "
                        + " WHERE t1.type = 1 GROUP BY t1.chat_id ORDER BY time DESC ",
                        (String[]) null
                        );
                // update, delete and call inserts notify HEAD_CALL_RECORDS_URI after call record
                // changes, which makes this cursor requery.
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;

            case 11:
                db = CallDatabaseFactory.getDatabase();
                // One row per chat among message rows (type 0). It joins chat name and flags from
                // chats, the per-chat count of status 8 message rows as unread, and the sender's
                // phone. A chat with no such rows gets null unread, not 0. Rows with higher
                // msg_top come first, then larger _id.
                cursor = db.rawQuery(
                        " SELECT t1._id, t1.chat_id, t1.type, t1.uid, t1.seq, t1.direction, t1.call_type, t1.status, t1.content, t1.shared_1, t1.shared_2, t1.thumb_path, "
                        + "t1.call_endreason, t1.time, t1.network_type, t1.traffic_total, t2.chat_name, t2.msg_top, t2.new_msg_notify, t3.unread, t4.phone"
                        + " FROM messages AS t1 "
                        // Join CHATS
                        + " LEFT JOIN chats AS t2 ON t1.chat_id = t2.chat_id "
                        // Join messages unread
                        + " LEFT JOIN (SELECT chat_id, COUNT(status) AS unread FROM messages WHERE status = 8 AND type = 0 GROUP BY chat_id ) AS t3 ON t1.chat_id = t3.chat_id "
                        // Join CONTACTS_INFO for getting phone
                        + " LEFT JOIN contacts_info as t4 on t1.uid = t4.uid "
                        + " WHERE t1.type = 0 GROUP BY t1.chat_id ORDER BY msg_top DESC, t1._id DESC ",
                        (String[]) null
                        );
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;

            case 12:
                db = CallDatabaseFactory.getDatabase();
                // Nothing is counted in SQL: the number of result rows is the count, one per
                // distinct chat. Each chat has a status 8 call row whose end reason is 6 or 104,
                // and chats whose new_msg_notify is 1 are excluded.
                cursor = db.rawQuery(
                        " SELECT DISTINCT chat_id FROM messages WHERE type = 1 AND status = 8 "
                        + " AND (call_endreason = 6 OR call_endreason = 104) "
                        + " AND chat_id NOT IN (SELECT chat_id FROM chats WHERE new_msg_notify = 1) ",
                        (String[]) null
                        );
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;

            case 13:
                db = CallDatabaseFactory.getDatabase();
                // Returns one _id per message row (type 0) with direction 1 and call_type 0 or 1.
                // The caller reads the count from the cursor's row count.
                cursor = db.rawQuery(
                        " SELECT _id FROM messages WHERE type = 0 AND direction = 1"
                        + " AND (call_type = 0 OR call_type = 1)",
                        (String[]) null
                        );
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            case 14:
                db = CallDatabaseFactory.getDatabase();
                // Exactly one selection argument is bound to chat_id. For example, {"17"} returns
                // only chat 17's calls. Null, or any other length, returns every call row. Unlike
                // code 10 there is no GROUP BY, so each call is its own row.
                if (selectionArgs != null && selectionArgs.length == 1) {
                    cursor = db.rawQuery(
                            " SELECT t1._id, t1.chat_id, t1.uid, t1.seq, t1.direction, t1.status, t1.shared_1, "
                                    + " t1.call_endreason, t1.time, t1.network_type, t1.traffic_total, t2.name, t2.head_icon_url, t3.remark, t1.call_type, t2.phone, t2.gender "
                                    + " FROM messages as t1 "
                                    + " LEFT JOIN contacts_info as t2 ON t1.uid = t2.uid "
                                    + " LEFT JOIN contacts as t3 ON t1.uid = t3.uid "
                                    + " WHERE t1.type = 1 AND t1.chat_id = ? ORDER BY time DESC ",
                            selectionArgs
                    );
                } else {
                    cursor = db.rawQuery(
                            " SELECT t1._id, t1.chat_id, t1.uid, t1.seq, t1.direction, t1.status, t1.shared_1, "
                                    + " t1.call_endreason, t1.time, t1.network_type, t1.traffic_total, t2.name, t2.head_icon_url, t3.remark, t1.call_type, t2.phone, t2.gender "
                                    + " FROM messages as t1 "
                                    + " LEFT JOIN contacts_info as t2 ON t1.uid = t2.uid "
                                    + " LEFT JOIN contacts as t3 ON t1.uid = t3.uid "
                                    + " WHERE t1.type = 1 ORDER BY time DESC ",
                            (String[])null
                    );
                }
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;

            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // Reached only by codes 6 to 9, after they break out of the switch.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        int rows;
        int code = URI_MATCHER.match(uri);
        switch(code) {
            case 6:
                rows = db.update("messages", values, selection, selectionArgs);
                break;
            case 7:
                // Item codes put the id condition first. For example, ".../messages/42" with
                // selection "status = 8" updates where "_id = 42 AND status = 8". selectionArgs
                // still bind only the placeholders in the caller's selection.
                String messageId = "_id = " + uri.getPathSegments().get(1);
                if(selection != null) {
                    messageId += " AND " + selection;
                }

                rows = db.update("messages", values, messageId, selectionArgs);
                break;
            case 8:
                rows = db.update("messages", values, selection, selectionArgs);
                break;
            case 9:
                String callId = "_id = " + uri.getPathSegments().get(1);
                if(selection != null) {
                    callId += " AND " + selection;
                }

                rows = db.update("messages", values, callId, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers are notified only when at least one row changed. Message codes refresh the
        // timeline and the unread message count. Call codes refresh the head call list and the
        // unread call count. Unlike insert, call updates do not notify MESSAGES_URI.
        if(rows > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            if(code == 6 || code == 7) {
                getContext().getContentResolver().notifyChange(CHAT_TIMELINE_URI, null);
                getContext().getContentResolver().notifyChange(UNREAD_MSG_COUNT_URI, null);
            }

            if(code == 8 || code == 9) {
                getContext().getContentResolver().notifyChange(HEAD_CALL_RECORDS_URI, null);
                getContext().getContentResolver().notifyChange(UNREAD_CALL_COUNT_URI, null);
            }
        }

        return rows;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Logger.debug("yymeet-contentprovider", "enter HistoryProvider#delete");
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        int rows;
        int code = URI_MATCHER.match(uri);
        switch(code) {
            case 6:
                // Directory codes pass the selection straight to delete, so a null selection
                // removes every row of the messages table, messages and call records alike.
                rows = db.delete("messages", selection, selectionArgs);
                break;
            case 7:
                // Same id pinning as update: ".../messages/42" deletes only where "_id = 42",
                // ANDed with any caller selection.
                String messageId = "_id = " + uri.getPathSegments().get(1);
                if(selection != null) {
                    messageId += " AND " + selection;
                }

                rows = db.delete("messages", messageId, selectionArgs);
                break;
            case 8:
                rows = db.delete("messages", selection, selectionArgs);
                break;
            case 9:
                String callId = "_id = " + uri.getPathSegments().get(1);
                if(selection != null) {
                    callId += " AND " + selection;
                }

                rows = db.delete("messages", callId, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Same notification fan-out as update, sent only when at least one row was removed.
        if(rows > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            if(code == 6 || code == 7) {
                getContext().getContentResolver().notifyChange(CHAT_TIMELINE_URI, null);
                getContext().getContentResolver().notifyChange(UNREAD_MSG_COUNT_URI, null);
            }

            if(code == 8 || code == 9) {
                getContext().getContentResolver().notifyChange(HEAD_CALL_RECORDS_URI, null);
                getContext().getContentResolver().notifyChange(UNREAD_CALL_COUNT_URI, null);
            }
        }

        return rows;
    }
}
