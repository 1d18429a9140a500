/*
 * Reads and writes call records through the history content provider. fromCursor turns the current
 * cursor row into a YYCallRecord, and hasCallRecord uses it to scan recent rows for a sequence
 * number. insertCallRecord first makes sure a chat row exists through ChatUtils, then exec runs a
 * one-operation batch and stores the provider's new row id back into the record. loadChatIds
 * gathers the chat ids of rows that match fixed end-reason and status values into a set the caller
 * supplies.
 */
package com.yy.iheima.content;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.yy.iheima.datatypes.YYCallRecord;
import com.yy.iheima.datatypes.YYChat;
import com.yy.mosaic.content.HistoryProvider;

import java.util.ArrayList;
import java.util.Set;

public final class CallRecordUtils {
    private CallRecordUtils() {}

    /**
     * 实际创建一个CallRecord对象
     * @param cursor 一条记录
     * @return CallRecord对象
     */
    public static YYCallRecord fromCursor(Cursor cursor) {
        YYCallRecord call = new YYCallRecord();
        call.id = cursor.getLong(cursor.getColumnIndex("_id"));
        call.chatId = cursor.getLong(cursor.getColumnIndex("chat_id"));
        call.uid = cursor.getInt(cursor.getColumnIndex("uid"));
        call.time = cursor.getLong(cursor.getColumnIndex("time"));
        call.seq = cursor.getInt(cursor.getColumnIndex("seq"));
        call.direction = cursor
                .getInt(cursor.getColumnIndex("direction"));
        call.status = cursor.getInt(cursor.getColumnIndex("status"));
        call.callType = cursor.getInt(cursor.getColumnIndex("call_type"));
        call.duration = cursor.getInt(cursor.getColumnIndex("shared_1"));
        call.recordPath = cursor.getString(cursor
                .getColumnIndex("shared_2"));
        call.endreason = cursor
                .getInt(cursor.getColumnIndex("call_endreason"));
        call.time = cursor.getLong(cursor.getColumnIndex("time"));
        call.network_type = cursor.getInt(cursor
                .getColumnIndex("network_type"));
        call.traffictotal = cursor.getLong(cursor
                .getColumnIndex("traffic_total"));
        return call;
    }

    /**
     * Only rows with end reason 6 for this uid are queried. They are sorted newest first by _id,
     * and "limit 5" rides on the sort order, so at most the five newest rows are compared against
     * seq. A matching row older than those five is not found.
     */
    public static boolean hasCallRecord(Context ctx, int uid, int seq) {
        ContentResolver cr = ctx.getContentResolver();
        String selection = "call_endreason = ? AND uid = ?";
        String[] selectionArgs = new String[] {String.valueOf(6), String.valueOf(uid)};
        String sortOrder = "_id DESC limit 5";

        Cursor cursor = cr.query(HistoryProvider.CALL_RECORDS_URI, null, selection, selectionArgs,
                sortOrder);
        boolean hasRecord = false;
        if (cursor != null) {
            // isAfterLast is true for an empty result, so the loop is skipped. A fresh cursor sits
            // before the first row, so the first moveToNext lands on row one.
            if (!cursor.isAfterLast()) {
                while (cursor.moveToNext()) {
                    YYCallRecord record = fromCursor(cursor);
                    if (record.seq == seq) {
                        hasRecord = true;
                        break;
                    }
                }
            }
        }

        // The cursor is closed on every path where the query returned one, found or not.
        if (cursor != null) {
            cursor.close();
        }

        return hasRecord;
    }
    /**
     * 将一条新的话单插入数据库
     * @param ctx Context
     * @param record 要插入的CallRecord
     * @param chatId 会话id
     * @throws OperationApplicationException
     * @throws RemoteException
     */
    public static void insertCallRecord(Context ctx, YYCallRecord record, long chatId)
            throws OperationApplicationException, RemoteException {
        if (!ChatUtils.isValidChatId(chatId)) {
            YYChat chat = ChatUtils.getOrCreateChat(ctx, chatId, (int) chatId);
            if (chat == null) {
                throw new IllegalStateException("create chat failed");
            }
        }
        record.chatId = chatId;
        exec(ctx, record);
    }


    /**
     * 执行一组ContentProviderOperation
     * @param ctx Context
     * @param record 要插入的CallRecord
     */
    private static void exec(Context ctx, YYCallRecord record) throws OperationApplicationException,
            RemoteException {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        if (ctx != null) {
            if (record.chatId == 0) {
                throw new IllegalArgumentException("chat id should not be 0");
            }
            ops.add(ContentProviderOperation
                    .newInsert(HistoryProvider.CALL_RECORDS_URI)
                    .withValue("chat_id", record.chatId)
                    .withValue("uid", record.uid)
                    .withValue("seq", record.seq)
                    .withValue("direction", record.direction)
                    .withValue("status", record.status)
                    .withValue("call_type", record.callType)
                    .withValue("shared_1", record.duration)
                    .withValue("shared_2", record.recordPath)
                    .withValue("call_endreason", record.endreason)
                    .withValue("time", record.time)
                    .withValue("network_type", record.network_type)
                    .withValue("traffic_total", record.traffictotal)
                    .withValue("type", 1)
                    .build());

            ContentProviderResult[] insertResult = ctx.getContentResolver()
                    .applyBatch("com.yy.mosaic.provider.history", ops);
            record.id = ContentUris.parseId(insertResult[0].uri);
        }
    }

    
    
    /**
     * Returns the cursor's row count, not the number of ids added, because the set drops
     * duplicates. For example, rows with chat ids 7, 7 and 9 return 3 but add only 7 and 9. A null
     * or empty result returns 0 and leaves the set unchanged.
     */
    public static int loadChatIds(Context ctx, Set<Long> chatIds) {
        ContentResolver cr = ctx.getContentResolver();
        String selection = "(call_endreason = ? OR call_endreason = ? ) AND (status = ? )";
        String[] selectionArgs = new String[] {
                String.valueOf(6),
                String.valueOf(104),
                String.valueOf(8),
        };
        Cursor c = cr.query(HistoryProvider.CALL_RECORDS_URI, new String[]{"chat_id"}, selection, selectionArgs, null);
        int rc = 0;

        if (c != null && !c.isAfterLast()) {
            rc = c.getCount();
            final int column_id = c.getColumnIndex("chat_id");

            while (c.moveToNext()) {
                chatIds.add(c.getLong(column_id));
            }
        }

        if (c != null) {
            c.close();
        }

        return rc;
    }
}
