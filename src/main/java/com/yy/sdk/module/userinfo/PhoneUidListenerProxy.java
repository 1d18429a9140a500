/*
 * Forwards AppPhoneUidListener calls to a binder in another process. Each call uses flag 0 with a
 * reply parcel, so it is synchronous: the caller blocks until the stub answers, and readException
 * rethrows any exception the remote side wrote.
 */
package com.yy.sdk.module.userinfo;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class PhoneUidListenerProxy implements AppPhoneUidListener {
    private IBinder remote;

    PhoneUidListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void onPhoneUidChanged(long[] phones, int[] uids) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            // The token must equal the descriptor the stub enforces.
            _data.writeInterfaceToken("com.yy.sdk.module.userinfo.IAppPhoneUidListener");
            // Phones go before uids; the stub reads them in this order.
            _data.writeLongArray(phones);
            _data.writeIntArray(uids);
            this.remote.transact(1, _data, _reply, 0);
            _reply.readException();
        } finally {
            // Both parcels go back to the pool in finally, even when transact or readException
            // throws.
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final void onError(int errCode) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.module.userinfo.IAppPhoneUidListener");
            _data.writeInt(errCode);
            this.remote.transact(2, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
