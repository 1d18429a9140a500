/*
 * Holds four shared timeout values and retunes them for the current network type; the initial
 * values stay in force until applyNetworkTimeouts runs.
 */
package com.yy.iheima.outlets;

import android.content.Context;

import com.yy.iheima.util.Logger;
import com.yy.sdk.util.Md5Util;

public final class NetworkTimeouts {
	/**
	 * Public and mutable; readers see whatever the last applyNetworkTimeouts call wrote.
	 */
	public static int connectTimeout = 20000;
	public static int requestTimeout = 15000;
	public static int heartbeatTimeout = 20000;
	public static int socketTimeout = 20000;

	/**
	 * Type 2, logged as 2G, gets the longest values, for example a socketTimeout of 35000. Type 3,
	 * logged as 3G, gets middle values. Any other value falls to the shortest set, logged as WiFi.
	 */
	public static void applyNetworkTimeouts(Context context) {
		int value = Md5Util.getNetworkType(context);
		if (value == 2) {
			Logger.verbose("yymeet-biz", "YYConstants.set2G");
			NetworkTimeouts.connectTimeout = 25000;
			NetworkTimeouts.requestTimeout = 20000;
			NetworkTimeouts.heartbeatTimeout = 25000;
			NetworkTimeouts.socketTimeout = 35000;
		} else if (value == 3) {
			Logger.verbose("yymeet-biz", "YYConstants.set3G");
			NetworkTimeouts.connectTimeout = 10000;
			NetworkTimeouts.requestTimeout = 12000;
			NetworkTimeouts.heartbeatTimeout = 18000;
			NetworkTimeouts.socketTimeout = 18000;
		} else {
			Logger.verbose("yymeet-biz", "YYConstants.setWiFi");
			NetworkTimeouts.connectTimeout = 8000;
			NetworkTimeouts.requestTimeout = 10000;
			NetworkTimeouts.heartbeatTimeout = 15000;
			NetworkTimeouts.socketTimeout = 15000;
		}
	}
}
