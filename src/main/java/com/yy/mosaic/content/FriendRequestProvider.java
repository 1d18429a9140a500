/*
 * Exposes the friendrequest table of the database from CallDatabaseFactory through the single URI
 * CONTENT_URI. Query, insert, update, delete and bulk insert all act on the whole table, filtered
 * only by the caller's selection. Inserts honor the same insert-or-replace flag in the values as
 * the contact provider, and writes notify only the request URI. A single insert throws when no row
 * is written, and a bulk insert runs in one transaction that is rolled back entirely on
 * SQLException.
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
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteQueryBuilder;

public class FriendRequestProvider extends ContentProvider {

	/**
	 * Matches code 1 in uriMatcher and is therefore accepted by every operation below.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.yy.mosaic.provider.friendrequest/friendrequest");
	private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		uriMatcher.addURI("com.yy.mosaic.provider.friendrequest", "friendrequest", 1);
	}

	@Override
	public boolean onCreate() {
		CallDatabaseFactory.init(getContext());
		return true;
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Logger.debug("yymeet-contentprovider", "enter FriendRequestProvider#query");
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

		switch (uriMatcher.match(uri)) {
		case 1:
			builder.setTables("friendrequest");
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}

		// The cursor watches the request URI, so the notifyChange calls in insert, update, delete
		// and bulkInsert make it requery.
		Cursor cursor = builder.query(CallDatabaseFactory.getDatabase(), projection, selection, selectionArgs, null, null, sortOrder, null);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// Returns null for anything other than the table URI.
		String contentType = null;
		switch (uriMatcher.match(uri)) {
		case 1:
			contentType = "vnd.android.cursor.dir/vnd.yy.friendrequest";
			break;
		}
		return contentType;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Logger.debug("yymeet-contentprovider", "enter FriendRequestProvider#insert");

		SQLiteDatabase db = CallDatabaseFactory.getDatabase();
		Uri contentUri = null;
		switch (uriMatcher.match(uri)) {
		case 1: {
			long rowId;
			ContentValues realValues;
			boolean replace = false;
			// When this internal key is present, its value picks replace over insert. It is
			// stripped from a copy so it is never written as a column and the caller's values keep
			// it.
			if (values.containsKey("__sql_insert_or_replace__")) {
				replace = values.getAsBoolean("__sql_insert_or_replace__");
				realValues = new ContentValues(values);
				realValues.remove("__sql_insert_or_replace__");
			} else
				realValues = values;

			rowId = replace ? db.replace("friendrequest", null, realValues) : db.insert("friendrequest", null, realValues);
			// A rowid not above 0 throws before any notification; the message carries that rowid
			// rather than the URI.
			if (rowId <= 0)
				throw new SQLiteException("Failed to insert row into " + rowId);
			getContext().getContentResolver().notifyChange(uri, null);
			// The result is the request URI with the rowid appended, for example
			// .../friendrequest/7 for rowid 7.
			contentUri = ContentUris.withAppendedId(uri, rowId);
			break;
		}
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		return contentUri;
	}

	@Override
	public int delete(Uri uri, String whereClause, String[] whereArgs) {
		Logger.debug("yymeet-contentprovider", "enter FriendRequestProvider#delete");
		int count;
		SQLiteDatabase db = CallDatabaseFactory.getDatabase();
		switch (uriMatcher.match(uri)) {
		case 1:
			count = db.delete("friendrequest", whereClause, whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Deletes that match no rows send no notification, and the same holds for update below.
		if (count > 0)
			getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String whereClause, String[] whereArgs) {
		int count;
		SQLiteDatabase db = CallDatabaseFactory.getDatabase();
		switch (uriMatcher.match(uri)) {
		case 1:
			count = db.update("friendrequest", values, whereClause, whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		if (count > 0)
			getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
	
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		SQLiteDatabase db = CallDatabaseFactory.getDatabase();
		// The URI is checked before the transaction starts, so an unknown URI throws
		// IllegalArgumentException without touching the database.
		if (uriMatcher.match(uri) != 1)
			throw new IllegalArgumentException("Unknown URI for FriendRequest.bulkInsert:" + uri);
		int count = 0;
		try {
			db.beginTransaction();
			// Entries whose rowid is not above 0 are skipped and not counted, and the rest still
			// commit. An SQLException instead skips setTransactionSuccessful, so every row in the
			// batch is rolled back and 0 is returned.
			for (int i = 0, len = values.length; i < len; ++i) {
				ContentValues v = values[i];
				boolean replace = false;
				if (v.containsKey("__sql_insert_or_replace__")) {
					replace = v.getAsBoolean("__sql_insert_or_replace__");
					v = new ContentValues(v);
					v.remove("__sql_insert_or_replace__");
				}
				long rowID = replace ? db.replace("friendrequest", null, v) : db.insert("friendrequest", null, v);
				if (rowID > 0)
					++count;
			}
			db.setTransactionSuccessful();
		} catch(SQLException e) {
			Logger.errorWithThrowable("yymeet-contentprovider", "bulk insert friend request error", e);
			count = 0;
		} finally {
			// Runs on every path, committing only if setTransactionSuccessful was reached.
			db.endTransaction();
		}
		// Observers are notified only if at least one row was committed.
		if (count > 0)
			getContext().getContentResolver().notifyChange(uri, null);
		
		return count;
	}
}
