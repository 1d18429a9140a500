/*
 * Front for friend queries to the background service: each method fetches a manager from
 * ServiceGateway, wraps the app's listener in a stub and makes the remote call. Later results
 * reach the listener through those stubs, and for the phone query they are posted through
 * CallbackPoster to the main thread. A missing manager or a RemoteException ends the call early,
 * with code 9 to the phone listener, an empty list from the relation query, or false from the
 * import.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.iheima.util.Logger;
import com.yy.sdk.module.friend.AppBuddyManager;
import com.yy.sdk.module.friend.AppContactRelationListener;
import com.yy.sdk.module.friend.AppUserQuerier;
import com.yy.sdk.module.friend.IntParcel;
import com.yy.sdk.module.userinfo.AppPhoneUidListener;
import com.yy.sdk.service.ResultListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FriendOutlets {

    private static final String TAG;

    public static int TYPE_FIVE;
    public static int TYPE_FOUR;
    public static int TYPE_NONE;
    public static int TYPE_ONE;

    static {
        TAG = FriendOutlets.class.getSimpleName();
        TYPE_NONE = 0;
        TYPE_ONE = 1;
        TYPE_FOUR = 4;
        TYPE_FIVE = 5;
    }

    /**
     * phones must hold Long values; for two numbers the loop fills a two-slot long array in
     * iteration order, and any other element type fails with ClassCastException before any remote
     * call.
     */
    public static void queryUserUidViaPhone(final List phones, final AppPhoneUidListener listener) {
        final long[] phoneArray = new long[phones.size()];
        final Iterator it = phones.iterator();
        int i = 0;
        while (it.hasNext()) {
            final int next = i + 1;
            phoneArray[i] = ((Long) it.next()).longValue();
            i = next;
        }
        final AppUserQuerier mgr = ServiceGateway.getAppUserQuerier();
        if (mgr == null) {
            Logger.warn(FriendOutlets.TAG, "mgr is null in queryUserUidViaPhone");
            CallbackPoster.postStatus(listener, 9);
            return;
        }
        final FriendSyncCallback callback = new FriendSyncCallback(listener);
        try {
            mgr.queryUserStatus(phoneArray, callback);
        } catch (RemoteException e) {
            e.printStackTrace();
            CallbackPoster.postStatus(listener, 9);
        }
    }

    /**
     * Returns relation values at once as Integers unwrapped from IntParcel items, while later
     * updates go to listener through FriendCallbackAdapter.
     */
    public static List queryContactRelations(final long[] uids, final long lastUpdate, final AppContactRelationListener listener) {
        final ArrayList ret = new ArrayList();
        final AppBuddyManager mgr = ServiceGateway.getAppBuddyManager();
        if (mgr == null) {
            Logger.warn(FriendOutlets.TAG, "mgr is null in queryContactRelations");
            return ret;
        }
        FriendCallbackAdapter cb = new FriendCallbackAdapter(listener);
        try {
            final List states = mgr.queryRelations(uids, lastUpdate, cb);
            if (states == null) {
                return ret;
            }
            final Iterator it = states.iterator();
            while (it.hasNext()) {
                ret.add(Integer.valueOf(((IntParcel) it.next()).value));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * True only means the request was handed to the manager without a RemoteException; the
     * update's own outcome goes to listener through ServiceCallbackAdapter.
     */
    public static boolean importContactsDelta(long[] puids, long[] udeletes, long localTimestamp, ResultListener listener) {
        boolean success = false;
        final AppBuddyManager mgr = ServiceGateway.getAppBuddyManager();
        if (mgr == null) {
            Logger.warn(FriendOutlets.TAG, "mgr is null in importContactsDelta");
        } else {
            try {
                mgr.updateBuddyGroups(puids, udeletes, localTimestamp, new ServiceCallbackAdapter(listener));
                success = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return success;
    }
}
