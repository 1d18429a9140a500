/*
 * Receiving side of the ResultListener Binder channel, paired with ResultListenerProxy. The
 * constructor attaches this object under the descriptor, and asBinder returns this. As a result,
 * asInterface on a binder from the same process gets the object itself and its callbacks run as
 * direct calls. Binders from elsewhere are wrapped in the proxy. onTransact checks the token and
 * calls onCompleted for code 1 or onFailed with the read reason for code 2.
 */
package com.yy.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ResultListenerStub extends Binder implements ResultListener {
    public ResultListenerStub() {
        // Registering here is what lets queryLocalInterface in asInterface find this object
        // instead of returning null.
        attachInterface(this, "com.yy.sdk.service.IResultListener");
    }

    public static ResultListener asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        // A null result or an object of another type means the binder is treated as remote and
        // wrapped in the proxy.
        IInterface iin = obj.queryLocalInterface("com.yy.sdk.service.IResultListener");
        if (iin == null || !(iin instanceof ResultListener)) {
            return new ResultListenerProxy(obj);
        }
        return (ResultListener) iin;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                // A token mismatch throws SecurityException before onCompleted runs.
                data.enforceInterface("com.yy.sdk.service.IResultListener");
                onCompleted();
                break;
            case 2:
                data.enforceInterface("com.yy.sdk.service.IResultListener");
                // Reads the single int the proxy wrote after the token.
                onFailed(data.readInt());
                break;
            case IBinder.INTERFACE_TRANSACTION /*1598968902*/:
                reply.writeString("com.yy.sdk.service.IResultListener");
                break;
            default:
                // Codes this stub does not define are left to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
        }
        return true;
    }
}
