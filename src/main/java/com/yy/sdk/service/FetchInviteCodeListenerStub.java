/*
 * Receiving side of the StatusCallback Binder channel, the counterpart of
 * FetchInviteCodeListenerProxy. asInterface turns an IBinder into a StatusCallback. It returns the
 * local object when queryLocalInterface yields one, and otherwise wraps the binder in the proxy.
 * onTransact checks the interface token, unpacks each incoming parcel in the order the proxy wrote
 * it, and calls the abstract callbacks. Subclasses supply onNamedStatus and onStatus.
 */
package com.yy.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class FetchInviteCodeListenerStub extends Binder implements StatusCallback {
    /**
     * A null binder gives null, so callers must check the result before use.
     */
    public static StatusCallback asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.yy.sdk.service.IFetchInviteCodeListener");
        // Any object found under the descriptor that is not a StatusCallback is treated like a
        // remote binder and wrapped.
        if (iin == null || !(iin instanceof StatusCallback)) {
            return new FetchInviteCodeListenerProxy(obj);
        }
        return (StatusCallback) iin;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                // enforceInterface throws SecurityException when the parcel's token is not this
                // descriptor, so mismatched callers never reach the callback.
                data.enforceInterface("com.yy.sdk.service.IFetchInviteCodeListener");
                // Java evaluates arguments left to right, so readString runs before readInt, which
                // matches the proxy's write order; swapping them would misread the parcel.
                onNamedStatus(data.readString(), data.readInt());
                break;
            case 2:
                data.enforceInterface("com.yy.sdk.service.IFetchInviteCodeListener");
                onStatus(data.readInt());
                break;
            // Answers the system's descriptor query with the same string used as the token.
            case IBinder.INTERFACE_TRANSACTION /*1598968902*/:
                reply.writeString("com.yy.sdk.service.IFetchInviteCodeListener");
                break;
            default:
                // Unknown codes go to Binder's default handling, and its return value is passed
                // through; handled codes return true.
                return super.onTransact(code, data, reply, flags);
        }
        return true;
    }
}
