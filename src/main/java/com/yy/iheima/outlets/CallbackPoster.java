/*
 * Moves results onto the Android main thread: each method wraps its listener and payload in a
 * small Runnable and posts it to one Handler bound to the main looper. Each method first drops the
 * call when its listener is null, so callers may pass null without a check. The service-side stubs
 * in this package call these methods, and the Runnables invoke the listener and swallow any
 * RemoteException. Posts share one handler queue, so calls made from one thread run in the order
 * they were posted.
 */
package com.yy.iheima.outlets;

import android.os.Handler;
import android.os.Looper;

import com.yy.sdk.config.AppVersion;
import com.yy.sdk.lbs.CheckVersionListener;
import com.yy.sdk.lbs.LbsCallback;
import com.yy.sdk.module.friend.AppContactRelationListener;
import com.yy.sdk.module.userinfo.AppPhoneUidListener;
import com.yy.sdk.service.BytesResultListener;
import com.yy.sdk.service.ResultListener;

public final class CallbackPoster {
    /**
     * Created once in the static initializer, and Looper.getMainLooper makes every posted Runnable
     * run on the main thread.
     */
    private static Handler mainHandler;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * When completed is true, onCompleted is called and errCode is ignored. When it is false,
     * onFailed receives errCode.
     */
    public static void notifyResult(ResultListener listener, boolean completed, int errCode) {
        if (listener != null) {
            mainHandler.post(new ServiceNotifyRunnable(completed, listener, errCode));
        }
    }

    public static void postBytes(BytesResultListener callback, byte[] data) {
        if (callback != null) {
            mainHandler.post(new BytesRunnable(callback, data));
        }
    }

    /**
     * Feeds the same listener as postBytes, but through onResultCode.
     */
    public static void postCode(BytesResultListener callback, int code) {
        if (callback != null) {
            mainHandler.post(new IntRunnable(callback, code));
        }
    }

    /**
     * Reaches the listener's onError, and FriendOutlets uses it with code 9 when the querier is
     * missing or the remote call fails.
     */
    public static void postStatus(AppPhoneUidListener listener, int errCode) {
        if (listener != null) {
            mainHandler.post(new IntNotifyRunnable(listener, errCode));
        }
    }

    public static void postSyncResult(AppPhoneUidListener listener, long[] nmids, int[] status) {
        if (listener != null) {
            mainHandler.post(new LongIntArrayRunnable(listener, nmids, status));
        }
    }

    /**
     * The arguments reach onRelationsUpdated in this order, with lastUpdate as its first int and
     * dyns as its byte array.
     */
    public static void postFriendList(AppContactRelationListener friend, int lastUpdate, long[] nmids, int[] relations, String[] notes, String[] cookies, byte[] dyns) {
        if (friend != null) {
            mainHandler.post(new FriendListRunnable(friend, lastUpdate, nmids, relations, notes, cookies, dyns));
        }
    }

    public static void postFriendStatus(AppContactRelationListener friend, int result, int relation) {
        if (friend != null) {
            mainHandler.post(new FriendIntPairRunnable(friend, result, relation));
        }
    }

    /**
     * Reaches CheckVersionListener.onError, while postVersion reaches onVersion of the same
     * listener.
     */
    public static void postResultCode(CheckVersionListener callback, int code) {
        if (callback != null) {
            mainHandler.post(new IntCallbackRunnable(callback, code));
        }
    }

    public static void postVersion(CheckVersionListener callback, AppVersion version) {
        if (callback != null) {
            mainHandler.post(new VersionRunnable(callback, version));
        }
    }

    public static void postData(LbsCallback callback, byte[] data) {
        if (callback != null) {
            mainHandler.post(new BytesCallbackRunnable(callback, data));
        }
    }

    /**
     * Reaches LbsCallback.onPacket, and LbsOutlets passes code 9 with null data when the LBS
     * service is missing or the call fails.
     */
    public static void postPinResult(LbsCallback callback, int code, byte[] data) {
        if (callback != null) {
            mainHandler.post(new IntBytesCallbackRunnable(callback, code, data));
        }
    }
}
