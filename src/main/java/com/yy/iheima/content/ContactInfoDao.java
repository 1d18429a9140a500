/*
 * Reads and writes the extended contact profile (contacts_info), keyed by uid, and answers
 * existence, blocked and version questions. The readers fill a ContactInfoStruct with a nested
 * BusinessCard from each row. The single-row reader looks up column indexes field by field, while
 * the list reader looks them up once before its loop. The writers turn structs into ContentValues
 * and send them in one bulkInsert carrying the insert-or-replace flag. addOrUpdateContactInfos
 * only wraps an array for bulkUpsertContactInfos. The existence and blocked checks query the
 * contacts table itself, and the version map queries the combined URI.
 */
package com.yy.iheima.content;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.yy.iheima.contacts.BusinessCard;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.mosaic.content.ContactInfoUris;
import com.yy.mosaic.content.ContactUris;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class ContactInfoDao {
	private static final String[] contactProjection = { "contacts.uid",
			"contacts.name", "contacts.phone", "contacts.pinyin",
			"contacts.blocked", "contacts.remark",
			"contacts.remark_pinyin1", "contacts_info.head_icon_url",
			"gender" };

	/**
	 * Appends uid to the uid-dir URI and reads only the first row. Returns null when the cursor is
	 * null or empty. show_phone becomes true only for the value 1, so 0 or any other number gives
	 * false. The city column is stored as the business card's location.
	 */
	public static ContactInfoStruct getContactInfo(Context context, int uid) {
		Uri uri = ContentUris.withAppendedId(
				ContactInfoUris.CONTACTS_INFO_UID_DIR_URI, uid);
		Cursor cursor = context.getContentResolver().query(uri, null, null,
				null, null);
		ContactInfoStruct struct = null;
		if (cursor == null) {
			return null;
		}
		if (cursor.moveToFirst()) {
			struct = new ContactInfoStruct();
			struct.huanjuId = cursor
					.getString(cursor
							.getColumnIndex("huanju_id"));
			struct.phone = cursor.getString(cursor
					.getColumnIndex("phone"));
			struct.name = cursor.getString(cursor
					.getColumnIndex("name"));
			struct.email = cursor.getString(cursor
					.getColumnIndex("email"));
			struct.gender = cursor.getString(cursor
					.getColumnIndex("gender"));
			struct.birthday = cursor
					.getString(cursor
							.getColumnIndex("birthday"));
			struct.uid = cursor.getInt(cursor
					.getColumnIndex("uid"));
			struct.version = cursor.getInt(cursor
					.getColumnIndex("version"));
			struct.headIconUrl = cursor.getString(cursor
					.getColumnIndex("head_icon_url"));
			struct.headIconUrlBig = cursor.getString(cursor
					.getColumnIndex("head_icon_url_big"));
			struct.report = cursor.getInt(cursor
					.getColumnIndex("report"));
			struct.type = cursor
					.getInt(cursor
							.getColumnIndex("type"));
			BusinessCard bcard = new BusinessCard();
			bcard.foreignName = cursor.getString(cursor
					.getColumnIndex("foreign_name"));
			bcard.company = cursor.getString(cursor
					.getColumnIndex("company"));
			bcard.department = cursor.getString(cursor
					.getColumnIndex("department"));
			bcard.post = cursor
					.getString(cursor
							.getColumnIndex("post"));
			bcard.displayEmail = cursor
					.getString(cursor
							.getColumnIndex("display_email"));
			bcard.location = cursor.getString(cursor
					.getColumnIndex("city"));

			int showphone = cursor
					.getInt(cursor
							.getColumnIndex("show_phone"));
			struct.showPhone = (showphone == 1) ? true : false;

			struct.businessCard = bcard;
		}
		cursor.close();
		return struct;
	}

	/**
	 * Unlike ContactDao.getContactsByUids, this never returns null. Null or empty uids, a null
	 * cursor and a cursor with no rows all give an empty list. Example: uids [1, 2] give the
	 * selection uid IN (1,2).
	 */
	public static ArrayList<ContactInfoStruct> getContactInfoList(
			Context context, Collection<Integer> uids) {
		ArrayList<ContactInfoStruct> list = new ArrayList<ContactInfoStruct>();
		// uid IN (1,2,3,4,5,6)
		if (null == uids || uids.isEmpty()) {
			return list;
		}
		StringBuilder sb = new StringBuilder(
				"uid");
		sb.append(" IN (");
		int size = uids.size();
		int idx = 0;
		for (Integer uid : uids) {
			sb.append(uid);
			idx++;
			if (idx < size) {
				sb.append(",");
			}
		}
		sb.append(")");

		Cursor cursor = context.getContentResolver().query(
				ContactInfoUris.CONTACTS_INFO_URI, null, sb.toString(), null,
				null);
		if (cursor == null) {
			return list;
		}
		// Column indexes are resolved once, because every row has the same layout and the loop
		// reuses them.
		int huanjuCl = cursor
				.getColumnIndex("huanju_id");
		int phoneCl = cursor
				.getColumnIndex("phone");
		int nameCl = cursor
				.getColumnIndex("name");
		int emailCl = cursor
				.getColumnIndex("email");
		int genderCl = cursor
				.getColumnIndex("gender");
		int birthdayCl = cursor
				.getColumnIndex("birthday");
		cursor.getColumnIndex("city");
		cursor.getColumnIndex("intro");
		int uidCl = cursor
				.getColumnIndex("uid");
		int versionCl = cursor
				.getColumnIndex("version");
		int headiconCl = cursor
				.getColumnIndex("head_icon_url");
		int reportCl = cursor
				.getColumnIndex("report");
		int typeCl = cursor
				.getColumnIndex("type");

		int forenameCl = cursor
				.getColumnIndex("foreign_name");
		int companyCl = cursor
				.getColumnIndex("company");
		int departmentCl = cursor
				.getColumnIndex("department");
		int postCl = cursor
				.getColumnIndex("post");
		int emailAddressCl = cursor
				.getColumnIndex("display_email");
		int cityPublicCl = cursor
				.getColumnIndex("city");

		int showphoneCl = cursor
				.getColumnIndex("show_phone");

		// moveToNext starts before the first row, so every row is visited and an empty cursor
		// skips the loop. head_icon_url_big is not read here, unlike in getContactInfo, so
		// headIconUrlBig keeps the struct's default.
		while (cursor.moveToNext()) {
			ContactInfoStruct struct = new ContactInfoStruct();
			struct.huanjuId = cursor.getString(huanjuCl);
			struct.phone = cursor.getString(phoneCl);
			struct.name = cursor.getString(nameCl);
			struct.email = cursor.getString(emailCl);
			struct.gender = cursor.getString(genderCl);
			struct.birthday = cursor.getString(birthdayCl);
			struct.uid = cursor.getInt(uidCl);
			struct.version = cursor.getInt(versionCl);
			struct.headIconUrl = cursor.getString(headiconCl);

			struct.report = cursor.getInt(reportCl);
			struct.type = cursor.getInt(typeCl);

			BusinessCard bcard = new BusinessCard();
			struct.businessCard = bcard;
			bcard.foreignName = cursor.getString(forenameCl);
			bcard.company = cursor.getString(companyCl);
			bcard.department = cursor.getString(departmentCl);
			bcard.post = cursor.getString(postCl);
			bcard.displayEmail = cursor.getString(emailAddressCl);
			bcard.location = cursor.getString(cityPublicCl);

			int showphone = cursor.getInt(showphoneCl);
			struct.showPhone = (showphone == 1) ? true : false;

			list.add(struct);
		}

		cursor.close();
		return list;
	}

	/**
	 * Arrays.asList wraps the array as a fixed-size list so the collection writer can iterate it.
	 */
	public static void addOrUpdateContactInfos(Context context,
			ContactInfoStruct[] values) {
		if (null == values || 0 == values.length)
			return;
		bulkUpsertContactInfos(context, Arrays.asList(values));
	}

	/**
	 * Each struct becomes one ContentValues, and all of them go out in a single bulkInsert. The
	 * report field is not written, although both readers read it back.
	 */
	public static void bulkUpsertContactInfos(Context context,
			Collection<ContactInfoStruct> structs) {
		if (null == structs || structs.isEmpty()) {
			return;
		}
		int contactInfoCount = structs.size();
		ContentValues[] cvs = new ContentValues[contactInfoCount];
		int i = 0;
		for (ContactInfoStruct struct : structs) {
			ContentValues cv = new ContentValues();
			cv.put("huanju_id",
					struct.huanjuId);
			cv.put("phone",
					struct.phone);
			cv.put("name", struct.name);
			cv.put("email",
					struct.email);
			cv.put("gender",
					struct.gender);
			cv.put("birthday",
					struct.birthday);
			cv.put("uid", struct.uid);
			cv.put("version",
					struct.version);
			cv.put("head_icon_url",
					struct.headIconUrl);
			cv.put("head_icon_url_big",
					struct.headIconUrlBig);
			cv.put("type", struct.type);
			// Stored as 1 or 0 so that the readers' test against 1 gives back the same flag.
			cv.put("show_phone",
					struct.showPhone ? 1 : 0);

			// The business card columns are put only when a card exists, so a struct without one
			// sends no values for company, department, post, display_email, foreign_name or city.
			if (struct.businessCard != null) {
				cv.put("company",
						struct.businessCard.company);
				cv.put("department",
						struct.businessCard.department);
				cv.put("post",
						struct.businessCard.post);
				cv.put(
						"display_email",
						struct.businessCard.displayEmail);
				cv.put(
						"foreign_name",
						struct.businessCard.foreignName);
				cv.put("city",
						struct.businessCard.location);
			}

			// 激活插入或更新功能
			cv.put("__sql_insert_or_replace__", true);
			cvs[i] = cv;
			i++;
		}
		int result = context.getContentResolver().bulkInsert(
				ContactInfoUris.CONTACTS_INFO_URI, cvs);
		// A shortfall in the inserted count is only logged.
		if (result != contactInfoCount) {
			Log.e("yymeet-database", "addOrUpdateUserInfos succ:" + result
					+ ",total:" + contactInfoCount);
		}
	}

	/**
	 * Binds uid as a selection argument against the contacts table and reports whether any row
	 * matches. A null cursor counts as not existing.
	 */
	public static boolean isContactExists(Context context, int uid) {
		Cursor cursor = context.getContentResolver().query(
				ContactUris.CONTACTS_URI, null,
				"uid = ?",
				new String[] { String.valueOf(uid) }, null);
		boolean result = (cursor != null && cursor.getCount() != 0);
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}

	/**
	 * Matches only rows whose blocked column equals 1, which is the value
	 * ContactDao.updateBlockedState writes for blocked uids.
	 */
	public static boolean isContactBlocked(Context context, int uid) {
		Cursor cursor = context.getContentResolver().query(
				ContactUris.CONTACTS_URI, null,
				"uid = ? AND blocked = ?",
				new String[] { String.valueOf(uid), String.valueOf(1) }, null);
		boolean result = (cursor != null && cursor.getCount() != 0);
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}

	/**
	 * Uses table-qualified names for the combined URI. getUidVersionMap then reads the columns
	 * back by the bare names uid and version.
	 */
	private static final String[] versionProjection = { "contacts.uid",
	"contacts_info.version" };
	
	/**
	 * Returns one entry per uid, mapped to its version. If a uid appears in more than one row, the
	 * later row overwrites the earlier one. A null or empty cursor gives an empty map.
	 */
	public static HashMap<Integer, Integer> getUidVersionMap(Context context) {
		HashMap<Integer, Integer> uidVersionMap = new HashMap<Integer, Integer>();
		Cursor cursor = context.getContentResolver().query(
				ContactUris.CONTACTS_COMBINED_URI, versionProjection,
				null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			int uidCl = cursor.getColumnIndex("uid");
			int versionCl = cursor
					.getColumnIndex("version");
			while (!cursor.isAfterLast()) {
				int uid = cursor.getInt(uidCl);
				int version = cursor.getInt(versionCl);
				uidVersionMap.put(uid, version);
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return uidVersionMap;
	}
	
	/**
	 * Collects the uid of each contacts_info row whose type is 1, which is the value
	 * bulkUpsertContactInfos copies from struct.type. Returns an empty list, never null.
	 */
	public static List<Integer> getFriendUids(Context context) {
		List<Integer> uids = new ArrayList<Integer>();
		Cursor cursor = context.getContentResolver().query(
				ContactInfoUris.CONTACTS_INFO_URI, new String[] { "uid" },
				"type=1", null, null);
		if (cursor != null && cursor.moveToFirst()) {
			int uidCol = cursor
					.getColumnIndex("uid");
			while (!cursor.isAfterLast()) {
				int uid = cursor.getInt(uidCol);
				uids.add(uid);
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return uids;
	}
}
