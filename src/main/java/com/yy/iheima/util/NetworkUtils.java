/*
 * Tells whether the active connection is a 2G mobile link.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class NetworkUtils {
	public static boolean is2GNetwork(Context context) {
    	int subtype = -1;
    	ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo ni = manager.getActiveNetworkInfo();
    	boolean ret = false;
    	if (ni != null) {
    		// Only a mobile connection yields a subtype; Wi-Fi or no network leaves -1, which
    		// falls through to false.
    		if (ni.getType() == ConnectivityManager.TYPE_MOBILE)
    			subtype = ni.getSubtype();
    	}
    	switch (subtype) {
    	// Only GPRS, CDMA and EDGE count as 2G; any other mobile subtype returns false.
    	case TelephonyManager.NETWORK_TYPE_GPRS:
    	case TelephonyManager.NETWORK_TYPE_CDMA:
    	case TelephonyManager.NETWORK_TYPE_EDGE:
    		ret = true;
    		break;
    	default:
    		ret = false;
    		break;
    	}
    	return ret;
	}
}
