/*
 * Client-side proxy that sends ResultListener calls across a Binder as one-way transactions (flag
 * 1), so the caller never waits. onCompleted sends code 1 with only the interface token; onFailed
 * sends code 2 with the token and the reason. The parcel is recycled in finally. Codes and write
 * order must match ResultListenerStub.onTransact.
 */
package com.yy.sdk.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class ResultListenerProxy implements ResultListener {
    private IBinder remote;

    ResultListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void onCompleted() throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.service.IResultListener");
            // The parcel holds only the token, since onCompleted carries no data.
            this.remote.transact(1, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void onFailed(int reason) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.service.IResultListener");
            _data.writeInt(reason);
            // The reason int follows the token; the stub reads it back with readInt.
            this.remote.transact(2, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }
}
