/*
 * Receiving side of the IntResultListener Binder channel, paired with IntResultListenerProxy.
 * asInterface gives back a local IntResultListener when queryLocalInterface finds one under the
 * descriptor, and otherwise wraps the binder in the proxy; null in gives null out. onTransact
 * checks the token, reads the single int, and calls setResult for code 1 or setError for code 2.
 */
package com.yy.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IntResultListenerStub extends Binder implements IntResultListener {
    public static IntResultListener asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.yy.sdk.service.IIntResultListener");
        // Anything that is not an IntResultListener falls back to the proxy.
        if (iin == null || !(iin instanceof IntResultListener)) {
            return new IntResultListenerProxy(obj);
        }
        return (IntResultListener) iin;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                // Throws SecurityException if the sender's token differs, before any int is read.
                data.enforceInterface("com.yy.sdk.service.IIntResultListener");
                setResult(data.readInt());
                break;
            case 2:
                data.enforceInterface("com.yy.sdk.service.IIntResultListener");
                setError(data.readInt());
                break;
            // Replies to the system's descriptor query.
            case IBinder.INTERFACE_TRANSACTION /*1598968902*/:
                reply.writeString("com.yy.sdk.service.IIntResultListener");
                break;
            default:
                // Codes other than 1, 2 and the descriptor query are left to Binder's default
                // handling.
                return super.onTransact(code, data, reply, flags);
        }
        return true;
    }
}
