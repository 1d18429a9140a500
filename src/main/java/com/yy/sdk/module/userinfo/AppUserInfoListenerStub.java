/*
 * Receiving side of AppUserInfoListener: onTransact turns code 1 into onUserInfo and code 2 into
 * onError for a subclass to implement, and asInterface chooses between the local listener and an
 * AppUserInfoListenerProxy. Neither callback branch writes to the reply parcel, which matches the
 * one-way calls that proxy makes.
 */
package com.yy.sdk.module.userinfo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.protocol.userinfo.AppUserInfoMap;

public abstract class AppUserInfoListenerStub extends Binder implements AppUserInfoListener {
    public static AppUserInfoListener asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.yy.sdk.module.userinfo.IAppUserInfoListener");
        // A binder from another process has no matching local interface, so it is wrapped in a
        // proxy.
        if (iin == null || !(iin instanceof AppUserInfoListener)) {
            return new AppUserInfoListenerProxy(obj);
        }
        return (AppUserInfoListener) iin;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface("com.yy.sdk.module.userinfo.IAppUserInfoListener");
                // The uid array is read before the typed array, the order the proxy writes them.
                onUserInfo(data.createIntArray(), (AppUserInfoMap[]) data.createTypedArray(AppUserInfoMap.CREATOR));
                return true;
            case 2:
                data.enforceInterface("com.yy.sdk.module.userinfo.IAppUserInfoListener");
                onError(data.readInt());
                return true;
            case 1598968902:
                // Answers the interface query with the descriptor string.
                reply.writeString("com.yy.sdk.module.userinfo.IAppUserInfoListener");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
