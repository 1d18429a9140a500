/*
 * Client-side Binder proxy for the audio auth code callback. Each method writes the interface
 * token and its arguments into a pooled Parcel and sends them as a one-way transaction, so the
 * caller does not wait for a reply. Codes 1 and 2 must match the stub's switch.
 */
package com.yy.sdk.lbs;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class AudioAuthCodeListenerProxy implements AudioAuthCodeListener {
    private IBinder remote;

    AudioAuthCodeListenerProxy(IBinder _remote) {
        this.remote = _remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void onAudioAuthCode(long uid, String authKey) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.lbs.IGetAudioAuthCodeListener");
            _data.writeLong(uid);
            _data.writeString(authKey);
            // Flag 1 makes the transaction one-way, so no reply Parcel is needed and null is
            // passed.
            this.remote.transact(1, _data, null, 1);
        } finally {
            // Recycling in finally returns the Parcel to the pool even when transact throws.
            _data.recycle();
        }
    }

    @Override
    public final void onError(int reason) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.lbs.IGetAudioAuthCodeListener");
            _data.writeInt(reason);
            this.remote.transact(2, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }
}
