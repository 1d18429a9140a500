/*
 * Lets a local object take onWrappedData calls from other processes. A subclass supplies
 * onWrappedData and the constructor ties it to the descriptor. asInterface returns that object for
 * a same-process binder, or wraps a remote one in StatusListenerProxy.
 */
package com.yy.sdk.linkd;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of StatusListener: transaction 1 carries uri and payload.
 */
public abstract class StatusListenerStub extends Binder implements StatusListener {
    static final String DESCRIPTOR = "com.yy.sdk.linkd.IStatusListener";

    public StatusListenerStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static StatusListener asInterface(IBinder obj) {
        // A null binder yields null rather than a proxy.
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        return iin instanceof StatusListener ? (StatusListener) iin : new StatusListenerProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            // The token check rejects parcels meant for another interface before uri and payload
            // are read in the proxy's order.
            data.enforceInterface(DESCRIPTOR);
            onWrappedData(data.readInt(), data.createByteArray());
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
