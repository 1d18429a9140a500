/*
 * Sends AppUserInfoListener callbacks to a listener in another process by packing the arguments
 * into a Parcel and transacting on its binder. Both calls use flag 1 with a null reply parcel, so
 * they are one-way: the caller does not wait and no remote exception comes back.
 */
package com.yy.sdk.module.userinfo;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.protocol.userinfo.AppUserInfoMap;

final class AppUserInfoListenerProxy implements AppUserInfoListener {
    private IBinder remote;

    AppUserInfoListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void onUserInfo(int[] uids, AppUserInfoMap[] values) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            // The token must equal the descriptor the stub checks with enforceInterface, or the
            // call is rejected.
            _data.writeInterfaceToken("com.yy.sdk.module.userinfo.IAppUserInfoListener");
            _data.writeIntArray(uids);
            // The stub reads the uid array first and then rebuilds the elements with
            // AppUserInfoMap.CREATOR, so this order must stay.
            _data.writeTypedArray(values, 0);
            this.remote.transact(1, _data, null, 1);
        } finally {
            // Recycling in finally returns the pooled parcel even when transact throws.
            _data.recycle();
        }
    }

    @Override
    public final void onError(int errCode) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.module.userinfo.IAppUserInfoListener");
            _data.writeInt(errCode);
            this.remote.transact(2, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }
}
