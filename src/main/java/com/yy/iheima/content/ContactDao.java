/*
 * Static helpers that read and write contact rows through the content resolver, addressing each
 * contact by its integer uid. Reads position a cursor and hand each row to readContact, which
 * copies it into a ContactStruct. Writes go out as one bulkInsert, one applyBatch of updates, or
 * one delete. updateBlockedState chains the two sides: it loads the current rows with
 * getContactsByUids, sets each blocked flag, and writes the rows back through addOrUpdateContacts.
 */
package com.yy.iheima.content;

import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.yy.iheima.contacts.ContactStruct;
import com.yy.iheima.util.PinyinHelper;
import com.yy.iheima.util.T9Helper;
import com.yy.mosaic.content.ContactUris;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import net.sqlcipher.SQLException;

@SuppressLint("UseSparseArrays")
public final class ContactDao {

	/**
	 * Copies the cursor's current row into a new ContactStruct without moving the cursor, so
	 * callers must position it first. The pinyin column is read here, but addOrUpdateContacts
	 * never writes it; only updateContactPinyin fills it.
	 */
	private static ContactStruct readContact(Cursor cursor) {
		ContactStruct struct = new ContactStruct();
		struct.phone = cursor.getString(cursor.getColumnIndex("phone"));
		struct.pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
		struct.name = cursor.getString(cursor.getColumnIndex("name"));
		struct.uid = cursor.getInt(cursor.getColumnIndex("uid"));
		struct.blocked = cursor.getInt(cursor.getColumnIndex("blocked"));
		struct.remark = cursor.getString(cursor.getColumnIndex("remark"));
		return struct;
	}

	/**
	 * Builds the item URI by appending uid to CONTACT_ITEM_URI. Returns null when no row comes
	 * back, and reads only the first row if there are several.
	 */
	public static ContactStruct getContact(Context context, int uid) {
		Uri uri = ContentUris.withAppendedId(ContactUris.CONTACT_ITEM_URI, uid);
		Cursor cursor = context.getContentResolver().query(uri, null, null,
				null, null);
		ContactStruct retval = null;
		if (cursor.moveToFirst()) {
			retval = readContact(cursor);
		}
		cursor.close();
		return retval;
	}
	
	/**
	 * Returns null, not an empty list, for null or empty input and also when no row matches, so
	 * callers must check for null. Example: uids [3, 7, 9] become the selection uid in (3,7,9); a
	 * comma is added only while idx is below the size, so none trails.
	 */
	public static List<ContactStruct> getContactsByUids(Context context, List<Integer> uids) {
		if (null == uids || uids.isEmpty()) {
			return null;
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		int validCount = uids.size();
		int idx = 0;
		for (Integer uid : uids) {
			sb.append(uid);
			idx++;
			if (idx < validCount) {
				sb.append(",");
			}
		}
		sb.append(")");
		Cursor cursor = context.getContentResolver().query(ContactUris.CONTACTS_URI, null, "uid in " + sb.toString(), null, null);
		List<ContactStruct> contactList = null;
		// contactList is created only once a first row exists, so a null or empty cursor leaves it
		// null.
		if (cursor != null && cursor.moveToFirst()) {
			contactList = new ArrayList<ContactStruct>(); 
			while (!cursor.isAfterLast()) {
				contactList.add(readContact(cursor));
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return contactList;
	}

	/**
	 * id receives the number of deleted rows. It stays -1 when an SQLException is caught, so false
	 * means either that the delete failed or that no row had this uid.
	 */
	public static boolean deleteContact(Context context, int uid) {
		int id = -1;
		try {
			id = context.getContentResolver().delete(ContactUris.CONTACTS_URI, "uid=\"" + uid + "\"", null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return (id > 0);
	}

	/**
	 * Sends one ContentValues per struct, in iteration order, in a single bulkInsert. The pinyin
	 * and T9 search columns are not written here.
	 */
	public static void addOrUpdateContacts(Context context, Collection<ContactStruct> structs) {
		if (null == structs || structs.isEmpty()) {
			return;
		}
		int contactSize = structs.size();
		ContentValues[] cvs = new ContentValues[contactSize];
		int i = 0;
		for (ContactStruct struct : structs) {
			ContentValues cv = new ContentValues();
			cv.put("uid", struct.uid);
			cv.put("name", struct.name);
			cv.put("phone", struct.phone);
			cv.put("blocked", struct.blocked);
			cv.put("remark", struct.remark);

			// 激活插入或更新功能
			cv.put("__sql_insert_or_replace__", true);
			cvs[i] = cv;
			i++;
		}
		int result = context.getContentResolver().bulkInsert(ContactUris.CONTACTS_URI, cvs);
		// bulkInsert reports how many rows it handled; a shortfall is only logged, and the caller
		// gets no error.
		if (result != contactSize) {
			Log.e("yymeet-database", "addOrUpdateContacts partial failed, succ:" + result + ",total:" + contactSize);
		}
	}

	/**
	 * Merges both vectors so a single query loads every affected contact. A uid found in both
	 * vectors ends up blocked because blockUids is checked first. Uids with no stored row are
	 * skipped, since only loaded rows are written back.
	 */
	public static void updateBlockedState(Context context, Vector<Integer> blockUids, Vector<Integer> unblockUids) {
		if (null == context) {
			return;
		}
		List<Integer> uids = new ArrayList<Integer>();
		if (null != blockUids && blockUids.size() > 0) {
			for (int uid : blockUids) {
				uids.add(uid);
			}
		}
		if (null != unblockUids && unblockUids.size() > 0) {
			for (int uid : unblockUids) {
				uids.add(uid);
			}
		}
		// If both vectors are empty, this returns null and nothing is written.
		List<ContactStruct> contactList = getContactsByUids(context, uids);
		if (null != contactList && contactList.size() > 0) {
			for (ContactStruct contact : contactList) {
				if (null != blockUids && blockUids.contains((contact.uid))) {
					contact.blocked = 1;
				} else {
					contact.blocked = 0;
				}
			}
			addOrUpdateContacts(context, contactList);
		}
	}

	/**
	 * Queues one update per struct on that uid's item URI and applies all of them in one
	 * applyBatch. Name, phone and remark are set even when they are null. The search columns are
	 * set only for non-null text, so a null name or remark leaves its old search columns
	 * unchanged. Batch exceptions are printed and then swallowed.
	 */
	public static void updateContactPinyin(Context context, List<ContactStruct> changes) {
		if (null == changes || changes.isEmpty()) {
			return;
		}
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		for (ContactStruct struct : changes) {
			ContentProviderOperation.Builder builder = ContentProviderOperation
					.newUpdate(ContentUris.withAppendedId(ContactUris.CONTACT_ITEM_URI, struct.uid));
			builder.withValue("name", struct.name);
			builder.withValue("phone", struct.phone);
			builder.withValue("remark", struct.remark);
			
			if (struct.name != null) {
				// Derives two pinyin spellings from the same heads and also stores each one in its
				// T9Helper.toT9 form.
				String[] nameHeads = PinyinHelper.toPinyin(context, struct.name);
				String pinyin1 = PinyinHelper.getPinyin1(nameHeads);
				String pinyin2 = PinyinHelper.getPinyin2(nameHeads);
				builder.withValue("pinyin", pinyin1);
				builder.withValue("name_pinyin2", pinyin2);
				builder.withValue("name_t91", T9Helper.toT9(pinyin1));
				builder.withValue("name_t92", T9Helper.toT9(pinyin2));
			}
			
			if (struct.remark != null) {
				String[] remarkHeads = PinyinHelper.toPinyin(context, struct.remark);
				String rpinyin1 = PinyinHelper.getPinyin1(remarkHeads);
				String rpinyin2 = PinyinHelper.getPinyin2(remarkHeads);
				builder.withValue("remark_pinyin1", rpinyin1);
				builder.withValue("remark_pinyin2", rpinyin2);
				builder.withValue("remark_t91", T9Helper.toT9(rpinyin1));
				builder.withValue("remark_t92", T9Helper.toT9(rpinyin2));
			}
			ops.add(builder.build());
		}
		try {
			context.getContentResolver().applyBatch("com.yy.mosaic.provider.contact", ops);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes all listed uids in one call; for [4, 5] the selection is uid IN (4,5). The
	 * deleted-row count is ignored.
	 */
	public static void deleteContacts(Context context, Collection<Integer> uids) {
		if (null == uids || uids.isEmpty()) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("uid").append(" IN (");
		int size = uids.size();
		int idx = 0;
		for (int uid : uids) {
			sb.append(uid);
			idx++;
			if (idx < size) {
				sb.append(",");
			}
		}
		sb.append(")");
		context.getContentResolver().delete(ContactUris.CONTACTS_URI, sb.toString(), null);
	}
}
