// Stand-in for the Hiido statistics service's HiidoSDK: an analytics service, so reports are only logged.
package com.yy.hiidostatis.api;

import android.util.Log;

public class HiidoSDK {
    private static final HiidoSDK INSTANCE = new HiidoSDK();

    /** The shared instance. */
    public static HiidoSDK a() {
        return INSTANCE;
    }

    /** Reports a login of the user. */
    public void a(long uid) {
        Log.i("HiidoSDK", "login uid=" + uid);
    }

    /** Reports an event of the user. */
    public void b(long uid, String event) {
        Log.i("HiidoSDK", "event " + event + " uid=" + uid);
    }
}
