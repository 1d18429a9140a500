/*
 * Client-side Binder proxy that forwards query results to a remote IAppUserQueryListener. Found
 * users go out under code 1 as a uid array followed by a name array, and the end of the query goes
 * out under code 2.
 */
package com.yy.sdk.module.friend;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class AppUserQueryListenerProxy implements IAppUserQueryListener {
    private IBinder remote;

    AppUserQueryListenerProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void onUsersFound(int[] userIds, String[] userName) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.module.friend.IAppUserQueryListener");
            _data.writeIntArray(userIds);
            _data.writeStringArray(userName);
            // Flag 1 makes the call one-way, so no reply parcel is used and the caller does not
            // wait for the listener to run.
            this.remote.transact(1, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void onFinished() throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.module.friend.IAppUserQueryListener");
            this.remote.transact(2, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }
}
