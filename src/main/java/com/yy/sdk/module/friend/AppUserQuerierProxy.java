/*
 * Client-side Binder proxy for IAppUserQuerier. Each query method packs the descriptor token, its
 * arguments and the listener's binder into a parcel. It then sends a blocking transaction with its
 * own code: 1 for names, 2 for user info, 3 for status. The reply carries only an exception
 * status, so any result has to come back through the listener binder sent along.
 */
package com.yy.sdk.module.friend;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.module.userinfo.AppPhoneUidListener;
import com.yy.sdk.service.IntResultListener;

final class AppUserQuerierProxy implements AppUserQuerier {
    private IBinder remote;

    AppUserQuerierProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void queryUserNames(String[] nameUserIds, IAppUserQueryListener listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            // The token must match the descriptor that the receiving side enforces, or the call is
            // rejected there.
            _data.writeInterfaceToken("com.yy.sdk.module.friend.IAppUserQuerier");
            _data.writeStringArray(nameUserIds);
            // A null listener is sent as a null binder rather than failing on this side.
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            // Flag 0 makes the transaction synchronous, so this thread waits until the remote
            // handler returns.
            this.remote.transact(1, _data, _reply, 0);
            // Rethrows here any exception the remote handler wrote into the reply.
            _reply.readException();
        } finally {
            // Both parcels go back to the pool in finally, so they are released even when transact
            // or readException throws.
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final void queryUserInfo(int userId, IntResultListener listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.module.friend.IAppUserQuerier");
            _data.writeInt(userId);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            this.remote.transact(2, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final void queryUserStatus(long[] userIds, AppPhoneUidListener listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.module.friend.IAppUserQuerier");
            _data.writeLongArray(userIds);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            this.remote.transact(3, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
