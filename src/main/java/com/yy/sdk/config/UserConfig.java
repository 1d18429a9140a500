/*
 * Gives one access point to two stores: SDKUserData, which holds session, login and notification
 * settings, and AppUserData, which holds profile and privacy settings. Most setters change a field
 * and then call save() on the store that owns it, so each change is persisted at once. setToken,
 * setFirstActivated and setPassword change only the in-memory field. The notification setters also
 * pass the new value to NotificationHelper. clearDatabase empties the content providers and then
 * resets both stores, and the static helpers read package, locale and manifest details straight
 * from the platform.
 */
package com.yy.sdk.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.yy.mosaic.content.ChatProvider;
import com.yy.mosaic.content.ContactInfoUris;
import com.yy.mosaic.content.ContactUris;
import com.yy.mosaic.content.FriendRequestProvider;
import com.yy.mosaic.content.GroupProvider;
import com.yy.mosaic.content.HistoryProvider;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.util.DeviceIds;
import com.yy.sdk.util.Md5Util;

import java.util.Locale;

public final class UserConfig extends BaseConfig {
	/**
	 * Returns 0 when the package lookup throws, because the exception is only printed, so callers
	 * cannot tell a failed lookup from a real version code of 0.
	 */
	public static int getVersionCode(Context context) {
		int ver = 0;
		try {
			String pkg = context.getApplicationInfo().packageName;
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(pkg, 16384);
			ver = pInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ver;
	}

	/**
	 * Joins language and country with a hyphen, for example "en" and "US" give "en-US". A locale
	 * with no country yields a trailing hyphen, such as "en-".
	 */
	public static String getLanguageCountry() {
		return Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
	}

	// Store sdk user related data.
	private SDKUserData userData;
	// Store app related data.
	private AppUserData appUserData;
	/**
	 * Kept only so getDeviceId can pass it to DeviceIds on each call.
	 */
	private Context context;

	/**
	 * Both stores are built here, so every getter and setter below can read their fields without a
	 * null check.
	 */
	public UserConfig(Context ctx) {
		this.context = ctx;
		userData = new SDKUserData(context);
		appUserData = new AppUserData(context);
	}
	
	//// sdk user data
	@Override
	public final int getUid() {
		return userData.uid;
	}

	@Override
	public final String getName() {
		return userData.name;
	}

	@Override
	public final byte[] getCookie() {
		return userData.cookie;
	}

	@Override
	public final boolean hasCookie() {
		return userData.hasCookie();
	}
	
	public final SDKUserData getUserData() {
		return userData;
	}

	@Override
	public final boolean isKeepBackground() {
		return userData.keepBackground;
	}

	@Override
	public final int getAppId() {
		return userData.appId;
	}

	@Override
	public final int getClientIp() {
		return userData.clientIp;
	}

	@Override
	public final String getDeviceId() {
		// Not cached in this class, so each call goes back to DeviceIds.
		return DeviceIds.getDeviceId(context);
	}

	@Override
	public final int getLoginTS() {
		return userData.loginTS;
	}

	/**
	 * The long is cast to int, which keeps only the low 32 bits: 4294967296L (2^32) is stored as
	 * 0. Callers must pass a value that fits in an int.
	 */
	@Override
	public final void setLoginTS(long loginTS) {
		userData.loginTS = (int) loginTS;
		userData.save();
	}

	@Override
	public final void setUid(int uid) {
		userData.uid = uid;
		userData.save();
	}

	@Override
	public final void setName(String name) {
		userData.name = name;
		userData.save();
	}

	@Override
	public final String getAppIdStr() {
		return userData.appIdStr;
	}

	@Override
	public final void setAppIdStr(String appIdStr) {
		userData.appIdStr = appIdStr;
		userData.save();
	}

	@Override
	public final String getAppSecret() {
		return userData.appSecret;
	}

	@Override
	public final void setAppSecret(String appSecret) {
		userData.appSecret = appSecret;
		userData.save();
	}

	@Override
	public final String getToken() {
		return userData.token;
	}

	/**
	 * Unlike the neighbouring setters, this does not call save(), so the token is persisted only
	 * if a later save() writes it.
	 */
	@Override
	public final void setToken(String token) {
		userData.token = token;
	}

	@Override
	public final void setBroadcastAction(String action) {
		userData.broadcastAction = action;
		userData.save();
	}

	@Override
	public final void setKeepBackground(boolean keepBackground) {
		userData.keepBackground = keepBackground;
		userData.save();
	}

	/**
	 * Delegates to logout(). clearDatabase instead calls clear() and also wipes the providers and
	 * the app data.
	 */
	@Override
	public final void clearSession() {
		userData.logout();
	}

	@Override
	public final boolean isEnableLedTwinkle() {
		return userData.enableLedTwinkle;
	}

	@Override
	public final boolean isEnableMsgDetailed() {
		return userData.enableMsgDetailed;
	}

	@Override
	public final boolean isEnable1v1MediaCall() {
		return userData.enable1v1MediaCall;
	}

	@Override
	public final boolean isEnableGroupMediaCall() {
		return userData.enableGroupMediaCall;
	}

	@Override
	public final boolean isEnableKeypadTone() {
		return userData.enableKeypadTone;
	}
	
	/**
	 * Persists the value first and then updates NotificationHelper, so the running notifier and
	 * the stored setting agree once this returns.
	 */
	@Override
	public final void setEnableMsgNotify(boolean z) {
        userData.enableMsgNotify = z;
        userData.save();
        NotificationHelper.setNotifyEnabled(z);
    }
    
	@Override
    public final void setEnableMsgRing(boolean v) {
        userData.enableMsgRing = v;
        userData.save();
        NotificationHelper.setRingEnabled(v);
    }
    
	@Override
    public final void setEnableGroupRing(boolean b) {
        userData.enableGroupRing = b;
        userData.save();
        NotificationHelper.setRingGroupEnabled(b);
    }
    
	@Override
    public final void setEnableMsgVibrate(boolean v) {
        userData.enableMsgVibrate = v;
        userData.save();
        NotificationHelper.setVibrateEnabled(v);
    }
    
	@Override
    public final void setEnableGroupVibrate(boolean b) {
        userData.enableGroupVibrate = b;
        userData.save();
        NotificationHelper.setVibrateGroupEnabled(b);
    }
    
	/**
	 * The LED flag is passed to NotificationHelper.setPersistent, not to a method named after
	 * LEDs. Change both ends together.
	 */
	@Override
    public final void setEnableLedTwinkle(boolean v) {
        userData.enableLedTwinkle = v;
        userData.save();
        NotificationHelper.setPersistent(v);
    }
    
	/**
	 * The detailed-message flag is passed to NotificationHelper.setAlertEnabled.
	 */
	@Override
    public final void setEnableMsgDetailed(boolean v) {
        userData.enableMsgDetailed = v;
        userData.save();
        NotificationHelper.setAlertEnabled(v);
    }
    
	@Override
    public final void setEnableNightMode(boolean v) {
        userData.enableNightMode = v;
        userData.save();
        NotificationHelper.setNightMuteEnabled(v);
    }
    
	@Override
    public final boolean isFirstActivated() {
        return userData.isFirstActivated;
    }
    
	/**
	 * Not saved, so this flag lasts only as long as this in-memory userData.
	 */
	@Override
    public final void setFirstActivated(boolean v) {
        userData.isFirstActivated = v;
    }
    
	//// app user data
	public final AppUserData getAppUserData() {
		return appUserData;
	}

	/**
	 * Resets the existing AppUserData in place, so references already returned by getAppUserData
	 * see the defaults.
	 */
	@Override
	public final void resetAppUserData() {
		appUserData.resetToDefaults();
	}
	
	@Override
	public final long getPhoneNo() {
		return appUserData.phoneNo;
	}

	@Override
	public final void setPhoneNo(long v) {
		appUserData.phoneNo = v;
		appUserData.save();
	}
	
	@Override
	public final String getHuanjuId() {
		return appUserData.huanjuId;
	}

	@Override
	public final void setHuanjuId(String v) {
		appUserData.huanjuId = v;
		appUserData.save();
	}

	@Override
	public final String getNickName() {
		return appUserData.nickName;
	}

	@Override
	public final void setNickName(String v) {
		appUserData.nickName = v;
		appUserData.save();
	}
	
	@Override
	public final String getEmail() {
		return appUserData.email;
	}

	@Override
	public final void setUserEmail(String v) {
		appUserData.email = v;
		appUserData.save();
	}
	
	@Override
	public final int getBindStatus() {
		return appUserData.bindStatus;
	}

	@Override
	public final void setBindStatus(int v) {
		appUserData.bindStatus = v;
		appUserData.save();
	}
	
	@Override
	public final boolean isNeedBuddyCheck() {
		return appUserData.isNeedBuddyCheck;
	}

	@Override
	public final boolean canSearchMeByPhone() {
		return appUserData.canSearchMeByPhone;
	}
	
	@Override
	public final boolean canSearchMeById() {
		return appUserData.canSearchMeById;
	}
	
	@Override
	public final boolean canRecommendFriend() {
		return appUserData.canRecommendFriend;
	}
	
	@Override
	public final boolean isCanSeeMyPhone() {
		return appUserData.canSeeMyPhone;
	}
	
	@Override
	public final void setCanSeeMyPhone(final boolean v) {
		appUserData.canSeeMyPhone = v; 
		appUserData.save();
	}
	@Override
	public final void setNeedBuddyCheck(final boolean v) {
		appUserData.isNeedBuddyCheck = v; 
		appUserData.save();
	}
	@Override
	public final void setCanSearchMeByPhone(final boolean v) {
		appUserData.canSearchMeByPhone = v; 
		appUserData.save();
	}

	@Override
	public final void setCanSearchMeById(final boolean v) {
		appUserData.canSearchMeById = v; 
		appUserData.save();
	}

	@Override
	public final void setCanRecommendFriend(final boolean v) {
		appUserData.canRecommendFriend = v; 
		appUserData.save();
	}
	
	/**
	 * Reads through AppUserData.getCurPhoneNo(). getCurPhoneOnSvr below reads the separate
	 * curPhoneOnSvr field, so the two getters return different values.
	 */
	@Override
	public final long getCurPhoneOnSvrValue() {
		return appUserData.getCurPhoneNo();
	}

	@Override
	public final void setCurPhoneNo(long v) {
		appUserData.setCurPhoneNo(v);
		appUserData.save();
	}

	@Override
	public final long getCurPhoneOnSvr() {
		return appUserData.curPhoneOnSvr;
	}

	@Override
	public final void setCurPhoneOnSvr(long v) {
		appUserData.curPhoneOnSvr = v;
		appUserData.save();
	}
	
	@Override
	public final String getUrl() {
		return appUserData.url;
	}
	
	@Override
	public final void setUrl(String url) {
		appUserData.url = url;
		appUserData.save();
	}
	
	@Override
	public final boolean isSyncContact() {
		return appUserData.syncContact;
	}

	@Override
	public final void setSyncContact(boolean syncContact) {
		appUserData.syncContact = syncContact;
		appUserData.save();
	}
	//// common
	@Override
	public final String getPasswordMd5() {
		// Reverses setPassword: it decrypts the stored int array with PASSWORD_KEY, turns it back
		// into bytes and returns the hex digest. It returns null when no password is set.
		return (userData.encryptedPasswordMd5 == null) ? null : Md5Util.toHex(Md5Util.toBytes(Md5Util.decrypt(userData.encryptedPasswordMd5, Md5Util.PASSWORD_KEY)));
	}
	
	/**
	 * Only the MD5 digest is kept, encrypted with PASSWORD_KEY as an int array, so the plain
	 * password is never stored. null clears it. There is no save() call here.
	 */
	@Override
	public final void setPassword(String password) {
		if (password == null) {
		    userData.encryptedPasswordMd5 = null;
		} else {
		    int[] passwordMd5 = Md5Util.toInts(Md5Util.md5(password));
		    userData.encryptedPasswordMd5 = Md5Util.encrypt(passwordMd5, Md5Util.PASSWORD_KEY);
		}
	}
	
	//// other
	@Override
	public final void setEnableSaveDataFlow(boolean enable) {
		userData.enableSaveDataFlow = enable;
		userData.save();
	}
	
	@Override
	public final void setEnable1v1MediaCall(boolean enable) {
		userData.enable1v1MediaCall = enable;
		userData.save();
	}

	@Override
	public final void setEnableGroupMediaCall(boolean enable) {
		userData.enableGroupMediaCall = enable;
		userData.save();
	}

	@Override
	public final void setEnableKeypadTone(boolean enable) {
		userData.enableKeypadTone = enable;
		userData.save();
	}

	/**
	 * Uses the context argument, not the field. A delete with a null selection removes every row
	 * of each provider. The stores are reset only after all the provider deletes.
	 */
	public final void clearDatabase(Context context) {
		Log.i("yymeet-app", "## clearing prev database...");

		// delete all data in the database.
		context.getContentResolver().delete(ContactUris.CONTACTS_URI, null, null);
		context.getContentResolver().delete(ContactInfoUris.CONTACTS_INFO_URI, null, null);
        context.getContentResolver().delete(ChatProvider.CHATS_URI, null, null);
		context.getContentResolver().delete(FriendRequestProvider.CONTENT_URI, null, null);
		context.getContentResolver().delete(GroupProvider.CONTENT_URI, null, null);
		
		context.getContentResolver().delete(HistoryProvider.MESSAGES_URI, null, null);
		context.getContentResolver().delete(HistoryProvider.CALL_RECORDS_URI, null, null);
		Log.i("yymeet-app", "## clearing prev user/app data...");
		appUserData.resetToDefaults();
		userData.clear();
	}

	@Override
	public final boolean isEnableSaveDataFlow() {
		return userData.enableSaveDataFlow;
	}
	
	/**
	 * Not persisted, so it is null until setAppVersion is called.
	 */
	private AppVersion appVersion; 
	
	@Override
	public final AppVersion getAppVersion() {
		return appVersion;
	}

	public final void setAppVersion(AppVersion appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * Reads the CHANNEL_NAME entry from the application's manifest meta-data.
	 */
	public static String getChannelName(Context context) {
		String channel_name;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Returns null when meta-data exists but has no CHANNEL_NAME key. A missing meta-data
			// bundle or a non-String value throws and is caught below.
			channel_name = (String) ai.metaData.get("CHANNEL_NAME");
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a NullPointerException when there is no meta-data, gives an
			// empty string instead of null.
			channel_name = "";
		}
		return channel_name;
	}

	@Override
	public final String getLoginIMSI() {
		 // Falls back to an empty string only when userData is null. Otherwise the stored value is
		 // returned, which may itself be null.
		 return (userData == null) ? "" : userData.loginIMSI;
	}

	@Override
	public final void setLoginIMSI(String imsi) {
		userData.loginIMSI = imsi;
		userData.save();
	}

	@Override
	public final String getGender() {
		return appUserData.gender;
	}

	@Override
	public final void setGender(String gender) {
		appUserData.gender = gender;
		appUserData.save();
	}
}
