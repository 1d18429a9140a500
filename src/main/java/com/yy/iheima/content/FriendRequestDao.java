/*
 * Stores and reads friend request records as SyncItem objects, keyed by uid, through
 * FriendRequestProvider.CONTENT_URI. The map reader loads many uids with one IN selection, and the
 * single reader binds one uid as an argument. The updater rewrites the rows for a uid, and the
 * bulk writer sends all items in one bulkInsert with the insert-or-replace flag. Flags such as
 * hasShown and needShow are read back as true only when the column holds 1.
 */
package com.yy.iheima.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.yy.iheima.contacts.SyncItem;
import com.yy.mosaic.content.FriendRequestProvider;

import java.util.Collection;
import java.util.HashMap;

public final class FriendRequestDao {
	
	/**
	 * Returns null for a null context, for null or empty uids, or when the query yields no cursor.
	 * If the cursor exists but has no rows, it returns an empty map. Example: uids [5, 8] give the
	 * selection uid IN (5,8).
	 */
	public static HashMap<Integer, SyncItem> getFriendRequestMap(Context context,
			Collection<Integer> uids) {
		if (null == context || null == uids || uids.isEmpty()) {
			return null;
		}
		StringBuilder buf = new StringBuilder();
		buf.append("uid")
				.append(" IN (");
		int uidSize = uids.size();
		int i = 0;
		for (int uid : uids) {
			buf.append(uid);
			i++;
			if (i < uidSize) {
				buf.append(",");
			}
		}
		buf.append(") ");

		Cursor cursor = context.getContentResolver().query(
				FriendRequestProvider.CONTENT_URI, null, buf.toString(), null,
				"_id DESC");
		HashMap<Integer, SyncItem> friendRequestMap = null;
		if (cursor != null) {
			friendRequestMap = new HashMap<Integer, SyncItem>();
			if (cursor.moveToFirst()) {
				int uidCol = cursor
						.getColumnIndex("uid");
				int nameCol = cursor
						.getColumnIndex("name");
				int leavemsgCol = cursor
						.getColumnIndex("leavemsg");
				int hasHandledCol = cursor
						.getColumnIndex("hasHandled");
				int isReadedCol = cursor
						.getColumnIndex("isReaded");
				int typeCol = cursor
						.getColumnIndex("type");
				int hasShownCol = cursor
						.getColumnIndex("hasShown");
				int weightCol = cursor
						.getColumnIndex("weight");
				int timestampCol = cursor
						.getColumnIndex("timestamp");
				int needShowCol = cursor
						.getColumnIndex("need_show");
				int extraCol = cursor
						.getColumnIndex("extra");
				while (!cursor.isAfterLast()) {
					SyncItem syncItem = new SyncItem();
					syncItem.uid = cursor.getInt(uidCol);
					syncItem.name = cursor.getString(nameCol);
					syncItem.leaveMsg = cursor.getString(leavemsgCol);
					syncItem.hasHandled = cursor.getInt(hasHandledCol);
					syncItem.isRead = cursor.getInt(isReadedCol);
					syncItem.type = cursor.getInt(typeCol);
					syncItem.hasShown = cursor.getInt(hasShownCol) == 1 ? true : false;
					syncItem.weight = cursor.getInt(weightCol);
					syncItem.timestamp = cursor.getLong(timestampCol);
					syncItem.needShow = cursor.getInt(needShowCol) == 1 ? true : false;
					syncItem.extra = cursor.getString(extraCol);
					friendRequestMap.put(syncItem.uid, syncItem);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}

		return friendRequestMap;
	}
	
	/**
	 * Returns null for a null context or when no row matches. No sort order is given, so if
	 * several rows share the uid, only the first one the provider returns is read.
	 */
	public static SyncItem getFriendRequest(Context context, int uid) {
		if (null == context) {
			return null;
		}
		String selection = "uid"
				+ " = ? ";
		String[] selectionArgs = new String[] { String.valueOf(uid) };
		Cursor cursor = context.getContentResolver().query(
				FriendRequestProvider.CONTENT_URI, null, selection,
				selectionArgs, null);
		SyncItem friendRequest = null;
		if (cursor != null && cursor.moveToFirst()) {
			friendRequest = new SyncItem();
			friendRequest.uid = cursor
					.getInt(cursor
							.getColumnIndex("uid"));
			friendRequest.name = cursor
					.getString(cursor
							.getColumnIndex("name"));
			friendRequest.leaveMsg = cursor
					.getString(cursor
							.getColumnIndex("leavemsg"));
			friendRequest.hasHandled = cursor
					.getInt(cursor
							.getColumnIndex("hasHandled"));
			friendRequest.isRead = cursor
					.getInt(cursor
							.getColumnIndex("isReaded"));
			friendRequest.type = cursor
					.getInt(cursor
							.getColumnIndex("type"));
			int hasShown = cursor
					.getInt(cursor
							.getColumnIndex("hasShown"));
			friendRequest.hasShown = hasShown == 1 ? true : false;
			friendRequest.weight = cursor
					.getInt(cursor
							.getColumnIndex("weight"));
			friendRequest.timestamp = cursor
					.getLong(cursor
							.getColumnIndex("timestamp"));
			// set needShow
			int needShow = cursor
					.getInt(cursor
							.getColumnIndex("need_show"));
			friendRequest.needShow = (needShow == 1) ? true : false;

			// set extra info
			friendRequest.extra = cursor
					.getString(cursor
							.getColumnIndex("extra"));
		}

		if (cursor != null) {
			cursor.close();
		}

		return friendRequest;
	}
	
	/**
	 * Returns true when at least one row with this uid was changed. hasShown and weight are not
	 * put, so an update leaves those columns as they were, while bulkInsertFriendRequests does
	 * write them.
	 */
	public static boolean updateFriendRequest(Context context,
			SyncItem request) {
		boolean result = false;
		if (null == context) {
			return result;
		}
		ContentValues values = new ContentValues();
		values.put("uid",
				request.uid);
		values.put("name",
				request.name);
		values.put("leavemsg",
				request.leaveMsg);
		values.put("hasHandled",
				request.hasHandled);
		values.put("isReaded",
				request.isRead);
		values.put("type",
				request.type);
		values.put("timestamp",
				request.timestamp);
		values.put("need_show",
				request.needShow);
		values.put("extra",
				request.extra);
		String whereClause = "uid"
				+ "=?";
		String[] whereArgs = { String.valueOf(request.uid) };
		int count = context.getContentResolver().update(
				FriendRequestProvider.CONTENT_URI, values, whereClause,
				whereArgs);
		if (count > 0) {
			result = true;
		}
		return result;
	}
	
	/**
	 * Builds one ContentValues per request, including hasShown and weight, and sends them all in a
	 * single bulkInsert. Unlike the contact writers, it never checks the returned row count.
	 */
	public static void bulkInsertFriendRequests(Context context,
			Collection<SyncItem> requests) {
		if (null == context || null == requests || requests.isEmpty()) {
			return;
		}
		int friendCount = requests.size();
		ContentValues[] cvs = new ContentValues[friendCount];
		int i = 0;
		for (SyncItem request : requests) {
			ContentValues values = new ContentValues();
			values.put("uid",
					request.uid);
			values.put("name",
					request.name);
			values.put("leavemsg",
					request.leaveMsg);
			values.put("hasHandled",
					request.hasHandled);
			values.put("isReaded",
					request.isRead);
			values.put("type",
					request.type);
			values.put("timestamp",
					request.timestamp);
			values.put("need_show",
					request.needShow);
			values.put("hasShown",
					request.hasShown);
			values.put("weight",
					request.weight);
			values.put("extra",
					request.extra);
			values.put("__sql_insert_or_replace__", true);
			cvs[i] = values;
			i++;
		}
		context.getContentResolver().bulkInsert(
				FriendRequestProvider.CONTENT_URI, cvs);
	}
}
