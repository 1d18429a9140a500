/*
 * One-way Binder proxy under the IGetInvitePinListener token. onInvitePin uses code 1 and writes
 * its four arguments, onError uses code 2 and writes the reason, and each Parcel is recycled in
 * finally.
 */
package com.yy.sdk.lbs;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class InvitePinListenerProxy implements InvitePinListener {
    private IBinder remote;

    InvitePinListenerProxy(IBinder _remote) {
        this.remote = _remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void onInvitePin(String pinCode, int operation, String invitePhone, int codeValidTime) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.lbs.IGetInvitePinListener");
            // The order string, int, string, int is what the stub reads back; swapping two writes
            // would hand values to the wrong parameters.
            _data.writeString(pinCode);
            _data.writeInt(operation);
            _data.writeString(invitePhone);
            _data.writeInt(codeValidTime);
            this.remote.transact(1, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void onError(int reason) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.lbs.IGetInvitePinListener");
            _data.writeInt(reason);
            this.remote.transact(2, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }
}
