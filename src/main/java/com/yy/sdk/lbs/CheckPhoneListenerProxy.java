/*
 * Client-side Binder proxy for LbsCallback under the ICheckPhoneListener token. onData sends a
 * byte array as code 1, and onPacket sends a uri plus bytes as code 2; both calls are one-way and
 * return without a reply.
 */
package com.yy.sdk.lbs;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class CheckPhoneListenerProxy implements LbsCallback {
    private IBinder remote;

    CheckPhoneListenerProxy(IBinder _remote) {
        this.remote = _remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void onData(byte[] data) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.lbs.ICheckPhoneListener");
            _data.writeByteArray(data);
            this.remote.transact(1, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void onPacket(int uri, byte[] data) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.lbs.ICheckPhoneListener");
            // The uri is written before the bytes, so the receiver must read an int first and then
            // a byte array.
            _data.writeInt(uri);
            _data.writeByteArray(data);
            this.remote.transact(2, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }
}
