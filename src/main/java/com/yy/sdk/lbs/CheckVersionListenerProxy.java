/*
 * Sends version-check results across Binder as one-way transactions under the
 * ICheckVersionListener token. onVersion uses code 1 and flattens the AppVersion into the Parcel,
 * while onError uses code 2 and sends the reason.
 */
package com.yy.sdk.lbs;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.config.AppVersion;

final class CheckVersionListenerProxy implements CheckVersionListener {
    private IBinder remote;

    CheckVersionListenerProxy(IBinder _remote) {
        this.remote = _remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void onVersion(AppVersion appVersion) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.lbs.ICheckVersionListener");
            // A leading int marks whether an object follows: 1 comes before the AppVersion's
            // fields, and 0 alone stands for null, so the stub knows whether to read an object.
            if (appVersion != null) {
                _data.writeInt(1);
                appVersion.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            // The transaction is one-way, so no reply Parcel is passed.
            this.remote.transact(1, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void onError(int reason) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.lbs.ICheckVersionListener");
            _data.writeInt(reason);
            this.remote.transact(2, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }
}
