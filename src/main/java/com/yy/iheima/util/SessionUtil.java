package com.yy.iheima.util;

/**
 * The UI process's copy of the service session (app id, uid, cookie), set when the service binds
 * with a session in place.
 */
public final class SessionUtil {
	static int appId;
	static int uid;
	static byte[] cookie;
	static boolean started;

	public static void init(int appId, int uid, byte[] cookie) {
		SessionUtil.appId = appId;
		SessionUtil.uid = uid;
		SessionUtil.cookie = cookie;
	}

	public static void start() {
		started = true;
		Logger.info("yymeet-biz", "session started for uid " + (uid & 0xFFFFFFFFL));
	}
}
