/*
 * One-way Binder proxy for phone results under the IGetPhoneListener token, using three codes: 1
 * for onPhoneNumber, 2 for onPhoneFlag and 3 for onError. Each method obtains a Parcel, writes the
 * token and its arguments, transacts without a reply and recycles the Parcel in finally.
 */
package com.yy.sdk.lbs;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class PhoneListenerProxy implements PhoneListener {
    private IBinder remote;

    PhoneListenerProxy(IBinder _remote) {
        this.remote = _remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void onPhoneNumber(String countryCode, String phone) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.lbs.IGetPhoneListener");
            // countryCode is written before phone, and the stub reads them back in that order.
            _data.writeString(countryCode);
            _data.writeString(phone);
            this.remote.transact(1, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void onPhoneFlag(String phone, boolean flag) throws RemoteException {
        // The flag travels as an int: true sends 1 and false sends 0.
        int i = 1;
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.lbs.IGetPhoneListener");
            _data.writeString(phone);
            if (!flag) {
                i = 0;
            }
            _data.writeInt(i);
            this.remote.transact(2, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void onError(int reason) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.lbs.IGetPhoneListener");
            _data.writeInt(reason);
            this.remote.transact(3, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }
}
