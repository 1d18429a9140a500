/*
 * Entry points to the LBS service obtained from ServiceGateway: an availability check, a byte
 * request for a number, a pin check and a version fetch. Each request wraps the caller's listener
 * in a stub that reposts results to the main thread through CallbackPoster. When the service is
 * missing or the remote call throws, the listener gets code 9 the same way, so a failure to send
 * is also reported on the main thread.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.iheima.util.Logger;
import com.yy.sdk.lbs.CheckVersionListener;
import com.yy.sdk.lbs.LbsCallback;
import com.yy.sdk.lbs.LbsService;
import com.yy.sdk.service.BytesResultListener;

public final class LbsOutlets {
    /**
     * False when the service is missing or isReady throws, so callers cannot tell those cases
     * apart from a service that is not ready.
     */
    public static boolean isAvailable() {
        boolean ret = false;
        LbsService service = ServiceGateway.getLbsManager();
        if (service != null) {
            try {
                ret = service.isReady();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static void getPin(long nmid, BytesResultListener listener) {
        LbsService mgr = ServiceGateway.getLbsManager();
        if (mgr == null) {
            CallbackPoster.postCode(listener, 9);
            return;
        }
        PinCallback callback = new PinCallback(listener);
        try {
            mgr.requestBytes(nmid, callback);
        } catch (RemoteException e) {
            Logger.errorWithThrowable("yymeet-app", "LbsLet getPin fail", e);
            CallbackPoster.postCode(listener, 9);
        }
    }

    /**
     * On failure the callback's onPacket gets code 9 and null data; otherwise CheckPinCallback
     * relays onData and onPacket.
     */
    public static void checkPin(long nmid, int pinCode, LbsCallback callback) {
        LbsService mgr = ServiceGateway.getLbsManager();
        if (mgr == null) {
            CallbackPoster.postPinResult(callback, 9, null);
            return;
        }
        CheckPinCallback cb = new CheckPinCallback(callback);
        try {
            mgr.checkPhone(nmid, pinCode, cb);
        } catch (RemoteException e) {
            Logger.errorWithThrowable("yymeet-app", "LbsLet checkPin fail", e);
            CallbackPoster.postPinResult(callback, 9, null);
        }
    }

    /**
     * osVersion, appVersion and lang go to checkVersion unchanged, and VersionCallback relays
     * either the version or an error code.
     */
    public static void fetchAppVersion(int osVersion, int appVersion, String lang, CheckVersionListener listener) {
        LbsService mgr = ServiceGateway.getLbsManager();
        if (mgr == null) {
            CallbackPoster.postResultCode(listener, 9);
            return;
        }
        try {
            mgr.checkVersion(osVersion, appVersion, lang, new VersionCallback(listener));
        } catch (RemoteException e) {
            CallbackPoster.postResultCode(listener, 9);
            e.printStackTrace();
        }
    }
}
