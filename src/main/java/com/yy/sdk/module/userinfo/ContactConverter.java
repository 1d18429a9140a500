/*
 * Converts a server-side AppUserInfoMap, a string-keyed info map, into the app's contact records,
 * and builds the basic-info JSON string that the data2 key is read from. Both converters copy the
 * sequence number into uid, turn a missing name into "" and turn an empty phone into "0". The
 * richer converter also decodes bind-status bits and two JSON strings; a parse failure is logged
 * and leaves the affected fields as they were.
 */
package com.yy.sdk.module.userinfo;

import android.text.TextUtils;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactStruct;
import com.yy.iheima.util.Logger;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;

import org.json.JSONException;

public final class ContactConverter {
	public static ContactStruct toContactStruct(int sequenceNumber, AppUserInfoMap value) {
		ContactStruct cs = new ContactStruct();
		cs.uid = sequenceNumber;
		cs.name = (String) value.infos.get("nick_name");
		cs.phone = (String) value.infos.get("telphone");
		cs.remark = (String) value.infos.get("remark");

		if (cs.name == null) {
			cs.name = "";
		}
		if (TextUtils.isEmpty(cs.phone)) {
			cs.phone = "0";
		}
		return cs;
	}

	public static ContactInfoStruct toContactInfoStruct(int sequenceNumber, AppUserInfoMap value) {
		ContactInfoStruct ci = new ContactInfoStruct();
		ci.uid = sequenceNumber;

		ci.phone = (String) value.infos.get("telphone");
		if (TextUtils.isEmpty(ci.phone)) {
			ci.phone = "0";
		}
		ci.name = (String) value.infos.get("nick_name");
		if (ci.name == null) {
			ci.name = "";
		}
		ci.headIconUrl = (String) value.infos.get("data1");
		// With no bind_status, huanjuId and email keep their struct defaults.
		String status = (String) value.infos.get("bind_status");
		if (!TextUtils.isEmpty(status)) {
			// A status that fails to parse stays 0, so huanjuId becomes null and email "". For
			// example, "5" sets bits 1 and 4, which fills huanjuId from user_name and email from
			// account_mail.
			int bindStatus = 0;
			try {
				bindStatus = Integer.valueOf(status);
			}
			catch (NumberFormatException e) {
				Logger.warn("yymeet-app", "invalid bind status " + status);
			}

			if ((bindStatus & 1) != 0) {
				ci.huanjuId = (String) value.infos.get("user_name");
			} else {
				ci.huanjuId = null;
			}
			if ((bindStatus & 4) != 0 || (bindStatus & 2) != 0) {
				ci.email = (String) value.infos.get("account_mail");
			} else {
				ci.email = "";
			}
		}

		String basicInfoJson = (String) value.infos.get("data2");
		if (!TextUtils.isEmpty(basicInfoJson)) {
			try {
				org.json.JSONObject json = new org.json.JSONObject(basicInfoJson);
				// optString yields "" for a missing key, so absent fields become empty strings.
				ci.gender = json.optString("gender");
				ci.birthday = json.optString("birth");
				ci.headIconUrlBig = json.optString("bigUrl");
			}
			catch (JSONException e) {
				Logger.errorWithThrowable("yymeet-app", "parseContactBasicInfoJson parse json failed:" + basicInfoJson,
						e);
			}
		}

		ci.setData6((String) value.infos.get("data6"));

		String privacyInfoJson = (String) value.infos.get("data3");
		if (!TextUtils.isEmpty(privacyInfoJson)) {
			try {
				org.json.JSONObject json = new org.json.JSONObject(privacyInfoJson);
				// An absent key means the phone is shown; an empty or unparsable data3 leaves
				// showPhone unchanged.
				ci.showPhone = json.optBoolean("show_phone", true);
			}
			catch (JSONException e) {
				Logger.errorWithThrowable("yymeet-app", "parsePrivacyInfoJson parse json failed:" + privacyInfoJson, e);
			}
		}
		return ci;
	}

	public static String composeBasicInfoJson(String gender, String baseUrl) {
		String basicInfoJson = null;
		org.json.JSONObject json = new org.json.JSONObject();
		try {
			json.put("gender", gender);
			// org.json drops a key put with null, so the output carries no birth entry.
			json.put("birth", null);
			json.put("bigUrl", baseUrl);
		}
		catch (JSONException e) {
			Logger.errorWithThrowable("yymeet-app", "composeContactBasicInfoJson parse json failed:" + gender + ","
					+ (String) null + "," + (String) null + "," + (String) null, e);
			// On failure the method returns null rather than a partial object.
			return basicInfoJson;
		}
		basicInfoJson = json.toString();
		return basicInfoJson;
	}
}
