/*
 * Client-side proxy that sends IntResultListener calls to a remote binder as one-way transactions
 * (flag 1), so the sender does not block. setResult uses code 1 and setError code 2, each writing
 * the token and then one int. These must match IntResultListenerStub's switch. The parcel is
 * always recycled in finally.
 */
package com.yy.sdk.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class IntResultListenerProxy implements IntResultListener {
    private IBinder remote;

    IntResultListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void setResult(int result) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.service.IIntResultListener");
            _data.writeInt(result);
            // Code 1 maps to setResult on the stub side; keep it in step with
            // IntResultListenerStub.
            this.remote.transact(1, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void setError(int i_ret) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.service.IIntResultListener");
            _data.writeInt(i_ret);
            // Code 2 maps to setError on the stub side.
            this.remote.transact(2, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }
}
