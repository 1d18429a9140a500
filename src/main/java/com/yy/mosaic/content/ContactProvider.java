/*
 * Exposes the contacts and contacts_info tables of the database from CallDatabaseFactory through
 * content URIs. Each URI pattern maps to a table, and the single-row patterns add a uid or phone
 * filter taken from the path. Reads go through SQLiteQueryBuilder and return cursors that watch
 * the request URI, or the authority root for the joined view. Writes to contacts first derive
 * pinyin and T9 search columns from name and remark, and all inserts honor an optional
 * insert-or-replace flag carried in the values. After any change the request URI and several
 * HistoryProvider URIs are notified, and bulk inserts run in one transaction that is rolled back
 * entirely on SQLException.
 */
package com.yy.mosaic.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.iheima.util.PinyinHelper;
import com.yy.iheima.util.T9Helper;
import com.yy.iheima.util.Logger;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQueryBuilder;

public class ContactProvider extends ContentProvider {
	
	/**
	 * Maps paths under the contact authority to codes 1 to 6. A "*" matches any single segment, so
	 * codes 2, 4 and 5 carry their uid or phone value as the second path segment. Unmatched URIs
	 * give NO_MATCH, which every switch below either rejects or ignores.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		uriMatcher.addURI("com.yy.mosaic.provider.contact", "contacts", 1);
		uriMatcher.addURI("com.yy.mosaic.provider.contact", "contacts/*", 2);
		uriMatcher.addURI("com.yy.mosaic.provider.contact", "contacts_info", 3);
		uriMatcher.addURI("com.yy.mosaic.provider.contact", "contacts_info_phone/*", 4);
		uriMatcher.addURI("com.yy.mosaic.provider.contact", "contacts_info_uid/*", 5);
		uriMatcher.addURI("com.yy.mosaic.provider.contact", "contacts_combined", 6);
	}

	@Override
	public boolean onCreate() {
		// Prepares the database before any query or write fetches it with
		// CallDatabaseFactory.getDatabase(); returning true reports the provider as loaded.
		CallDatabaseFactory.init(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		Uri notifyUri = uri;
		// Only the table and an optional fixed filter depend on the URI; projection, selection and
		// sort order pass through unchanged. The path value is quoted with sqlEscapeString, so
		// contacts/42 adds uid='42', which the builder ANDs with any caller selection.
		switch (uriMatcher.match(uri)) {
		case 1:
			builder.setTables("contacts");
			break;
		case 2:
			builder.setTables("contacts");
			// Select the uid contact
			builder.appendWhere("uid=" + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
			break;
		case 3:
			builder.setTables("contacts_info");
			break;
		case 4:
			builder.setTables("contacts_info");
			// Select the phone contact_info
			builder.appendWhere("phone=" + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
			break;
		case 5:
			builder.setTables("contacts_info");
			// Select the uid contact_info
			builder.appendWhere("uid=" + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
			break;
		case 6:
			// The LEFT OUTER JOIN keeps contacts that have no contacts_info row, giving null info
			// columns for them. A projection naming a column both tables share, such as uid, must
			// prefix it with a table name or SQLite reports it as ambiguous.
			builder.setTables("contacts LEFT OUTER JOIN contacts_info ON (contacts.uid = contacts_info.uid)");
			// Writes to either table notify a descendant of the authority root, which this cursor watches.
			notifyUri = new Uri.Builder().scheme(uri.getScheme()).authority(uri.getAuthority()).build();
			break;
		default: {
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		}

		// groupBy, having and limit are always null here, so callers can only filter, project and
		// sort.
		Cursor cursor = builder.query(CallDatabaseFactory.getDatabase(), projection, selection, selectionArgs, null, null, sortOrder, null);
		// Ties the cursor to the request URI (the authority root for the joined URI), so the
		// notifyChange calls in the write methods make it requery.
		cursor.setNotificationUri(getContext().getContentResolver(), notifyUri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// Returns null for the joined URI (code 6) and for unknown URIs, since only codes 1 to 5
		// have a MIME type.
		String type = null;
		switch (uriMatcher.match(uri)) {
		case 1:
			type = "vnd.android.cursor.dir/vnd.yy.contact";
			break;
		case 2:
			type = "vnd.android.cursor.item/vnd.yy.contact";
			break;
		case 3:
			type = "vnd.android.cursor.dir/vnd.yy.contactinfo";
			break;
		case 4:
			type = "vnd.android.cursor.item/vnd.yy.contactinfo";
			break;
		case 5:
			type = "vnd.android.cursor.item/vnd.yy.contactinfo";
			break;
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		long rowID;
		ContentValues values;
		boolean replace = false;

		SQLiteDatabase db = CallDatabaseFactory.getDatabase();
		Uri insertedUri = null;
		int matchId = uriMatcher.match(uri);
		switch (matchId) {
		case 1:
			// When this internal key is present, its value chooses replace (insert-or-replace on a
			// constraint conflict) over insert. The key is removed from a copy, so it never
			// reaches the table as a column and the caller's object keeps it.
			if (initialValues.containsKey("__sql_insert_or_replace__")) {
				replace = initialValues.getAsBoolean("__sql_insert_or_replace__");
				values = new ContentValues(initialValues);
				values.remove("__sql_insert_or_replace__");
			} else
				values = initialValues;
			// Without the flag, values is the caller's own object, so the pinyin and T9 columns
			// added here also appear in it.
			fillPinyinValues(values);
			// Any rowid not above 0 means nothing was written and leaves insertedUri null.
			rowID = replace ? db.replace("contacts", null, values) : db.insert("contacts", null, values);
			if (rowID > 0)
				insertedUri = ContentUris.withAppendedId(ContactUris.CONTACTS_URI, rowID);
			break;
		case 3:
			if (initialValues.containsKey("__sql_insert_or_replace__")) {
				replace = initialValues.getAsBoolean("__sql_insert_or_replace__");
				values = new ContentValues(initialValues);
				values.remove("__sql_insert_or_replace__");
			} else
				values = initialValues;

			rowID = replace ? db.replace("contacts_info", null, values) : db.insert("contacts_info", null, values);
			if (rowID > 0)
				insertedUri = ContentUris.withAppendedId(ContactInfoUris.CONTACTS_INFO_URI, rowID);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}

		// Observers hear only about rows actually written, and this happens before the failure
		// check. HEAD_CALL_RECORDS_URI is notified for both tables, while the chat timeline and
		// the two unread counts are notified only for contacts inserts (code 1).
		if (rowID > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
			getContext().getContentResolver().notifyChange(HistoryProvider.HEAD_CALL_RECORDS_URI, null);
			if (matchId == 1) {
				getContext().getContentResolver().notifyChange(HistoryProvider.CHAT_TIMELINE_URI, null);
				getContext().getContentResolver().notifyChange(HistoryProvider.UNREAD_MSG_COUNT_URI, null);
				getContext().getContentResolver().notifyChange(HistoryProvider.UNREAD_CALL_COUNT_URI, null);
			}
		}

		// A failed insert surfaces as net.sqlcipher's SQLException, so a returned URI is never
		// null.
		if (insertedUri == null)
			throw new SQLException("Failed to insert row into " + uri);

		return insertedUri;
	}

	@Override
	public int delete(Uri uri, String whereClause, String[] whereArgs) {
		int count;
		String whereString;
		SQLiteDatabase db = CallDatabaseFactory.getDatabase();
		int matchId = uriMatcher.match(uri);
		switch (matchId) {
		case 1:
			count = db.delete("contacts", whereClause, whereArgs);
			break;
		case 2:
			// The quoted segment is prepended to the caller's clause. For contacts/42 with
			// whereClause "name = ?" this becomes uid = '42' AND name = ?, and whereArgs bind only
			// to the caller's placeholders because the literal holds none.
			whereString = "uid = " + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(1));

			if (whereClause != null)
				whereString += " AND " + whereClause;

			count = db.delete("contacts", whereString, whereArgs);
			break;
		case 3:
			count = db.delete("contacts_info", whereClause, whereArgs);
			break;
		case 4:
			whereString = "phone = " + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(1));
			if (whereClause != null)
				whereString += " AND " + whereClause;

			count = db.delete("contacts_info", whereString, whereArgs);
			break;
		case 5:
			whereString = "uid = " + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(1));
			if (whereClause != null)
				whereString += " AND " + whereClause;

			count = db.delete("contacts_info", whereString, whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Changes to contacts, whether by filter or by uid (codes 1 and 2), also notify the chat
		// timeline and unread counts. Changes to contacts_info notify only the request URI and
		// HEAD_CALL_RECORDS_URI, and a delete matching zero rows sends nothing.
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
			getContext().getContentResolver().notifyChange(HistoryProvider.HEAD_CALL_RECORDS_URI, null);
			if (matchId == 1 || matchId == 2) {
				getContext().getContentResolver().notifyChange(HistoryProvider.CHAT_TIMELINE_URI, null);
				getContext().getContentResolver().notifyChange(HistoryProvider.UNREAD_MSG_COUNT_URI, null);
				getContext().getContentResolver().notifyChange(HistoryProvider.UNREAD_CALL_COUNT_URI, null);
			}
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String whereClause, String[] whereArgs) {
		int count;
		String whereString;

		SQLiteDatabase db = CallDatabaseFactory.getDatabase();

		int matchId = uriMatcher.match(uri);
		switch (matchId) {
		case 1:
			// Pinyin and T9 columns are recomputed only when name or remark is among the updated
			// keys; otherwise the stored search columns stay as they were.
			fillPinyinValues(values);
			count = db.update("contacts", values, whereClause, whereArgs);
			break;
		case 2:
			whereString = "uid = " + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(1));
			if (whereClause != null)
				whereString += " AND " + whereClause;

			count = db.update("contacts", values, whereString, whereArgs);
			break;
		case 3:
			count = db.update("contacts_info", values, whereClause, whereArgs);
			break;
		case 4:
			whereString = "phone = " + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(1));
			if (whereClause != null)
				whereString += " AND " + whereClause;

			count = db.update("contacts_info", values, whereString, whereArgs);
			break;
		case 5:
			whereString = "uid = " + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(1));
			if (whereClause != null)
				whereString += " AND " + whereClause;

			count = db.update("contacts_info", values, whereString, whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// As with delete, observers are notified only when at least one row changed, using the
		// same URIs.
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
			getContext().getContentResolver().notifyChange(HistoryProvider.HEAD_CALL_RECORDS_URI, null);
			if (matchId == 1 || matchId == 2) {
				getContext().getContentResolver().notifyChange(HistoryProvider.CHAT_TIMELINE_URI, null);
				getContext().getContentResolver().notifyChange(HistoryProvider.UNREAD_MSG_COUNT_URI, null);
				getContext().getContentResolver().notifyChange(HistoryProvider.UNREAD_CALL_COUNT_URI, null);
			}
		}
		return count;
	}

	@Override
	public int bulkInsert(final Uri uri, final ContentValues[] values) {
		SQLiteDatabase db = CallDatabaseFactory.getDatabase();
		int count = 0;
		int matchId = uriMatcher.match(uri);

		// Only the two table URIs (codes 1 and 3) accept bulk inserts. The helpers return 0 when
		// the whole batch was rolled back, and then no observer is notified.
		switch (matchId) {
		case 1:
			count = insertContacts(db, values);
			break;
		case 3:
			count = insertContactInfos(db, values);
			break;
		default:
			throw new UnsupportedOperationException("bulkInsert not support for " + uri);
		}

		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
			getContext().getContentResolver().notifyChange(HistoryProvider.HEAD_CALL_RECORDS_URI, null);
			if (matchId == 1) {
				getContext().getContentResolver().notifyChange(HistoryProvider.CHAT_TIMELINE_URI, null);
				getContext().getContentResolver().notifyChange(HistoryProvider.UNREAD_MSG_COUNT_URI, null);
				getContext().getContentResolver().notifyChange(HistoryProvider.UNREAD_CALL_COUNT_URI, null);
			}
		}
		return count;
	}

	/**
	 * Writes every entry in one transaction and returns how many received a positive rowid.
	 * Entries that fail without throwing are skipped: with three entries where one returns -1, the
	 * count is 2 and the other two still commit. An empty array commits nothing and returns 0.
	 */
	private int insertContacts(SQLiteDatabase db, ContentValues[] values) {
		int count = 0;
		try {
			db.beginTransaction();
			for (int i = 0, len = values.length; i < len; ++i) {
				ContentValues v = values[i];
				boolean replace = false;
				if (v.containsKey("__sql_insert_or_replace__")) {
					replace = v.getAsBoolean("__sql_insert_or_replace__");
					// The flagged entry is copied before the key is removed, so the caller's array
					// element keeps its flag. Unflagged entries are the caller's objects and
					// receive the pinyin columns in place.
					v = new ContentValues(v);
					v.remove("__sql_insert_or_replace__");
				}

				fillPinyinValues(v);
				long rowID = replace ? db.replace("contacts", null, v) : db.insert("contacts", null, v);
				if (rowID > 0)
					++count;
			}

			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Logger.errorWithThrowable("yymeet-contentprovider", "bulk insert contact error", e);
			// An SQLException skips setTransactionSuccessful, so endTransaction rolls back every
			// row already written in this batch and 0 is reported, even if earlier entries
			// succeeded.
			count = 0;
		} finally {
			// Runs on every path, committing only if setTransactionSuccessful was reached.
			db.endTransaction();
		}
		return count;
	}

	/**
	 * Follows the same transaction, flag and counting rules as insertContacts, but derives no
	 * pinyin columns for contacts_info rows.
	 */
	private static int insertContactInfos(SQLiteDatabase db, ContentValues[] values) {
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

				long rowID = replace ? db.replace("contacts_info", null, v) : db.insert("contacts_info", null, v);
				if (rowID > 0)
					++count;
			}

			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Logger.errorWithThrowable("yymeet-contentprovider", "bulk insert contact_info error", e);
			count = 0;
		} finally {
			db.endTransaction();
		}
		return count;
	}

	/**
	 * Derives search columns: PinyinHelper.toPinyin returns an array from which getPinyin1 and
	 * getPinyin2 pick two forms, each stored as text and as T9 digits. The keys are put into
	 * values itself and overwrite any caller-supplied values for those columns. Null values, or a
	 * name or remark that is missing or null, leave the matching columns alone.
	 */
	private void fillPinyinValues(ContentValues values) {
		if (values != null) {
			String name = values.getAsString("name");
			if (name != null) {
				String[] twoNameParts = PinyinHelper.toPinyin(this.getContext(), name);
				String FirstName = PinyinHelper.getPinyin1(twoNameParts);
				String SecondName = PinyinHelper.getPinyin2(twoNameParts);
				values.put("pinyin", FirstName);
				values.put("name_pinyin2", SecondName);
				values.put("name_t91", T9Helper.toT9(FirstName));
				values.put("name_t92", T9Helper.toT9(SecondName));
			}

			String remark = values.getAsString("remark");
			if (remark != null) {
				String[] twoRemarkParts = PinyinHelper.toPinyin(this.getContext(), remark);
				String FirstRemark = PinyinHelper.getPinyin1(twoRemarkParts);
				String SecondRemark = PinyinHelper.getPinyin2(twoRemarkParts);
				values.put("remark_pinyin1", FirstRemark);
				values.put("remark_pinyin2", SecondRemark);
				values.put("remark_t91", T9Helper.toT9(FirstRemark));
				values.put("remark_t92", T9Helper.toT9(SecondRemark));
			}
		}
	}

}
