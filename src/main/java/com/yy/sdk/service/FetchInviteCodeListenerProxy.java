/*
 * Client-side proxy that forwards StatusCallback calls across a Binder to a remote object. Each
 * call packs the interface token and then its arguments into a new Parcel and sends it one-way
 * (flag 1, IBinder.FLAG_ONEWAY). No reply parcel is passed, so the caller does not wait for the
 * receiver. The Parcel is recycled in finally even when transact throws. Transaction codes 1 and 2
 * must match what FetchInviteCodeListenerStub.onTransact dispatches.
 */
package com.yy.sdk.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class FetchInviteCodeListenerProxy implements StatusCallback {
    private IBinder remote;

    FetchInviteCodeListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void onNamedStatus(String tag, int statusCode) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.service.IFetchInviteCodeListener");
            _data.writeString(tag);
            _data.writeInt(statusCode);
            // Code 1 carries the token, then the string, then the int; the stub reads them back in
            // exactly this order.
            this.remote.transact(1, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void onStatus(int statusCode) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.service.IFetchInviteCodeListener");
            _data.writeInt(statusCode);
            // Code 2 carries only the token and the int; the stub routes it to onStatus.
            this.remote.transact(2, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }
}
