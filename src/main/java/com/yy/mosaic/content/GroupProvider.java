/*
 * Exposes the def_groups table of the database from CallDatabaseFactory through a collection URI
 * and an item URI whose numeric last segment selects a row by _id. Queries return cursors tied to
 * the request URI, and every write notifies that URI afterwards. Unlike the contact and friend
 * request providers, update, delete and bulkInsert notify even when no row changed, and single
 * inserts always use plain insert. Bulk inserts honor the insert-or-replace flag and run in one
 * transaction that is rolled back on SQLException.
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

public class GroupProvider extends ContentProvider {

	public static final Uri CONTENT_URI = Uri.parse("content://com.yy.mosaic.provider.def_group/groups");
	public static final Uri CONTENT_URI_SLASH = Uri.parse("content://com.yy.mosaic.provider.def_group/groups/");
	
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		uriMatcher.addURI("com.yy.mosaic.provider.def_group", "groups", 1);
		// A "#" accepts only a segment of digits, so for code 2 the second path segment is always
		// a digit string such as 12. Query, update and delete put that string into SQL without
		// quoting.
		uriMatcher.addURI("com.yy.mosaic.provider.def_group", "groups/#", 2);
	}
	
	@Override
	public String getType(Uri uri) {
		String type = null;
		// Returns null for URIs that match neither pattern.
		switch (uriMatcher.match(uri)) {
		case 1:
			type = "vnd.android.cursor.dir/vnd.yy.group";
			break;
		case 2:
			type = "vnd.android.cursor.item/vnd.yy.group";
			break;
		}
		return type;
	}

	@Override
	public boolean onCreate() {
		CallDatabaseFactory.init(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri)) {
		case 1:
			builder.setTables("def_groups");
			break;
		case 2:
			builder.setTables("def_groups");
			// Select the _id group
			builder.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		default: {
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		}

		Cursor cursor = builder.query(CallDatabaseFactory.getDatabase(), projection, selection, selectionArgs, null, null, sortOrder, null);
		// A null cursor is returned as is, without registering for notifications.
		if (cursor != null)
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = CallDatabaseFactory.getDatabase();
		
		Uri insertedUri = null;
		switch (uriMatcher.match(uri)) {
		case 1: {
			// A rowid not above 0 throws before notifying. Otherwise the result is the request URI
			// plus the new id, for example groups/5.
			long rowID = db.insert("def_groups", null, values);
			if (rowID <= 0)
				throw new SQLException("Failed to insert row into " + uri);
			insertedUri = ContentUris.withAppendedId(uri, rowID);
			getContext().getContentResolver().notifyChange(uri, null);
			break;
		}
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}

		return insertedUri;
	}

	@Override
	public int update(Uri uri, ContentValues values, String whereClause, String[] whereArgs) {
		int rowCount = 0;
		SQLiteDatabase db = CallDatabaseFactory.getDatabase();
		switch (uriMatcher.match(uri)) {
		case 1: {
			rowCount = db.update("def_groups", values, whereClause, whereArgs);
			break;
		}
		case 2: {
			// For groups/12 with whereClause "name = ?" this becomes "_id = 12 AND name = ?", and
			// whereArgs bind only to the caller's placeholders.
			String whereString = "_id = " + uri.getPathSegments().get(1);
			if (whereClause != null)
				whereString += " AND " + whereClause;
			rowCount = db.update("def_groups", values, whereString, whereArgs);
			break;
		}
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Observers are notified even when rowCount is 0, so they may requery after an update that
		// changed nothing.
		getContext().getContentResolver().notifyChange(uri, null);
		return rowCount;
	}

	@Override
	public int delete(Uri uri, String whereClause, String[] whereArgs) {
		int rowCount = 0;
		String whereString;
		SQLiteDatabase db = CallDatabaseFactory.getDatabase();
		switch (uriMatcher.match(uri)) {
		case 1: {
			rowCount = db.delete("def_groups", whereClause, whereArgs);
			break;
		}
		case 2: {
			whereString = "_id = " + uri.getPathSegments().get(1);
			if (whereClause != null)
				whereString += " AND " + whereClause;
			rowCount = db.delete("def_groups", whereString, whereArgs);
			break;
		}
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// As in update, notification happens whatever rowCount is, including 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return rowCount;
	}
	
	@Override
	public int bulkInsert(final Uri uri, final ContentValues[] values) {
		SQLiteDatabase db = CallDatabaseFactory.getDatabase();
		int count = 0;
		switch (uriMatcher.match(uri)) {
		case 1:
			count = insertGroups(db, values);
			break;
		default:
			throw new UnsupportedOperationException("bulkInsert not support for " + uri);
		}
		// Notifies regardless of count, even after a rolled-back batch that returned 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
	
	/**
	 * Inserts or replaces each entry inside one transaction and counts those with a positive
	 * rowid. A flagged entry is copied before its key is removed, so the caller's array element is
	 * unchanged, and an empty array returns 0.
	 */
	private static int insertGroups(SQLiteDatabase db, ContentValues[] values) {
		int count = 0;
		try {
			db.beginTransaction();
			for (int i = 0, len = values.length; i < len; ++i) {
				ContentValues v = values[i];
				boolean replace = false;
				if (v.containsKey("__sql_insert_or_replace__")) {
					replace = v.getAsBoolean("__sql_insert_or_replace__");
					v = new ContentValues(v);
					v.remove("__sql_insert_or_replace__");
				}

				long rowID = replace ? db.replace("def_groups", null, v) : db.insert("def_groups", null, v);
				if (rowID > 0)
					++count;
			}

			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Logger.errorWithThrowable("yymeet-database", "bulk insert group error", e);
			// Because setTransactionSuccessful was skipped, endTransaction rolls back the whole
			// batch and 0 is reported even if earlier rows were written.
			count = 0;
		} finally {
			db.endTransaction();
		}
		return count;
	}

}
