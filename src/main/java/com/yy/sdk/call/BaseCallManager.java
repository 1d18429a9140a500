package com.yy.sdk.call;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder base of CallManager. The call manager is reached only inside the service's process (no
 * screen calls it), so asInterface hands back the local object and there is no remote proxy.
 */
public abstract class BaseCallManager extends Binder implements ICallManager {
    private static final String DESCRIPTOR = "com.yy.sdk.call.ICallManager";

    public BaseCallManager() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns null for a null binder or one from another process.
     */
    public static ICallManager asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
        return iface instanceof ICallManager ? (ICallManager) iface : null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
