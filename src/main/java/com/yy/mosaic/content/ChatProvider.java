/*
 * Maps two URI shapes onto the chats table of the database from CallDatabaseFactory. Directory
 * URIs act on the caller's selection. Item URIs add a chat_id=? condition whose argument is the
 * last path segment, placed ahead of the caller's arguments. Inserts are accepted only on the
 * directory URI and can ask for an insert-or-replace through a flag in the values. Query cursors
 * watch the URI they were asked for.
 */
package com.yy.mosaic.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.iheima.util.Logger;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQueryBuilder;

/**
 * Provider for the chats table. CHATS_URI is the whole table; an item is CHAT_ITEM_URI with the
 * 64-bit chat_id appended (not the row's _id). Every change also notifies the history provider's
 * chat timeline, which joins this table.
 */
public class ChatProvider extends ContentProvider {

	public static final Uri CHATS_URI = Uri.parse("content://com.yy.mosaic.provider.chat/chats");
	public static final Uri CHAT_ITEM_URI = Uri.parse("content://com.yy.mosaic.provider.chat/chats/");

	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		uriMatcher.addURI("com.yy.mosaic.provider.chat", "chats", 1);
		// The '*' wildcard matches any single segment, so any text is taken as the chat_id
		// argument.
		uriMatcher.addURI("com.yy.mosaic.provider.chat", "chats/*", 2);
	}

	@Override
	public boolean onCreate() {
		CallDatabaseFactory.init(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
		case 1:
			return "vnd.android.cursor.dir/vnd.yy.chat";
		case 2:
			return "vnd.android.cursor.item/vnd.yy.chat";
		}
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables("chats");
		// appendWhere puts chat_id=? before the caller's selection, so the id must come first in
		// the argument array. match throws on an unknown URI.
		if (match(uri) == 2) {
			builder.appendWhere("chat_id=?");
			selectionArgs = withId(uri, selectionArgs);
		}
		Cursor cursor = builder.query(CallDatabaseFactory.getDatabase(), projection, selection, selectionArgs, null, null, sortOrder, null);
		// The cursor watches the queried URI, which notifyChanged signals after each change.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	/** The flag __sql_insert_or_replace__ picks replace over insert; it is never written as a column. */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (uriMatcher.match(uri) != 1)
			throw new IllegalArgumentException("Unknown URI: " + uri);
		// Both db.insert and db.replace return -1 on failure, which the next check turns into an
		// exception.
		long rowId = write(CallDatabaseFactory.getDatabase(), values);
		if (rowId <= 0)
			throw new SQLException("Failed to insert row into " + uri);
		notifyChanged(uri);
		// The returned URI carries chat_id from the values, not the row id, so an insert must
		// supply a chat_id value.
		return ContentUris.withAppendedId(CHAT_ITEM_URI, values.getAsLong("chat_id"));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// For an item URI, byId ANDs the caller's selection after chat_id=?, and withId puts the
		// id first to match it.
		int count = match(uri) == 2
				? CallDatabaseFactory.getDatabase().update("chats", values, byId(selection), withId(uri, selectionArgs))
				: CallDatabaseFactory.getDatabase().update("chats", values, selection, selectionArgs);
		// Nothing is notified when no row changed.
		if (count > 0)
			notifyChanged(uri);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = match(uri) == 2
				? CallDatabaseFactory.getDatabase().delete("chats", byId(selection), withId(uri, selectionArgs))
				: CallDatabaseFactory.getDatabase().delete("chats", selection, selectionArgs);
		if (count > 0)
			notifyChanged(uri);
		return count;
	}

	/**
	 * All rows go into one transaction; rows with a positive row id are counted. An SQLException is
	 * logged and the transaction ends without being marked successful.
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		if (uriMatcher.match(uri) != 1)
			throw new IllegalArgumentException("Unknown URI for Chat.bulkInsert:" + uri);
		SQLiteDatabase db = CallDatabaseFactory.getDatabase();
		int count = 0;
		try {
			db.beginTransaction();
			for (ContentValues v : values) {
				// A row that fails with -1 is not counted, but it does not stop the batch.
				if (write(db, v) > 0)
					++count;
			}
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Logger.errorWithThrowable("yymeet-contentprovider", "bulk insert chat error", e);
			// Resetting the count makes a failed batch report zero and notify nothing, matching
			// its rolled-back rows.
			count = 0;
		} finally {
			db.endTransaction();
		}
		if (count > 0)
			notifyChanged(uri);
		return count;
	}

	private static long write(SQLiteDatabase db, ContentValues values) {
		// getAsBoolean gives null when the key is absent, so ordinary values go straight to insert
		// without a copy.
		Boolean replace = values.getAsBoolean("__sql_insert_or_replace__");
		if (replace == null)
			return db.insert("chats", null, values);
		// Works on a copy, so the caller's values keep the flag.
		ContentValues v = new ContentValues(values);
		v.remove("__sql_insert_or_replace__");
		// With the flag true, a row that clashes on a unique key is replaced; with it false, a
		// plain insert is done.
		return replace ? db.replace("chats", null, v) : db.insert("chats", null, v);
	}

	private static int match(Uri uri) {
		int code = uriMatcher.match(uri);
		if (code == UriMatcher.NO_MATCH)
			throw new IllegalArgumentException("Unknown URI: " + uri);
		return code;
	}

	private static String byId(String selection) {
		// The parentheses keep an OR in the caller's selection inside the id condition; for
		// example, "a=1 OR b=2" becomes chat_id=? AND (a=1 OR b=2).
		return TextUtils.isEmpty(selection) ? "chat_id=?" : "chat_id=? AND (" + selection + ")";
	}

	/** The item's chat_id goes first, as its "?" comes before the caller's selection. */
	private static String[] withId(Uri uri, String[] args) {
		// For example, .../chats/42 with args {"x"} gives {"42", "x"}; null args give {"42"}.
		int n = args == null ? 0 : args.length;
		String[] all = new String[n + 1];
		all[0] = uri.getLastPathSegment();
		if (n > 0)
			System.arraycopy(args, 0, all, 1, n);
		return all;
	}

	private void notifyChanged(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
		getContext().getContentResolver().notifyChange(HistoryProvider.CHAT_TIMELINE_URI, null);
	}
}
