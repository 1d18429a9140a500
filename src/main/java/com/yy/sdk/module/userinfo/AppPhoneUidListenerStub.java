/*
 * Receiving side of AppPhoneUidListener over Binder: a subclass implements the two callbacks, and
 * onTransact unpacks incoming parcels into calls on them. asInterface gives back the local object
 * when the binder lives in this process and otherwise wraps it in PhoneUidListenerProxy. Codes 1
 * and 2 must match the codes that proxy sends.
 */
package com.yy.sdk.module.userinfo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AppPhoneUidListenerStub extends Binder implements AppPhoneUidListener {
    public AppPhoneUidListenerStub() {
        // Registering under the descriptor lets queryLocalInterface return this object, so
        // asInterface skips the proxy in-process.
        attachInterface(this, "com.yy.sdk.module.userinfo.IAppPhoneUidListener");
    }

    public static AppPhoneUidListener asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.yy.sdk.module.userinfo.IAppPhoneUidListener");
        // A null or foreign local interface means the binder is remote, so calls are marshalled
        // through the proxy.
        if (iin == null || !(iin instanceof AppPhoneUidListener)) {
            return new PhoneUidListenerProxy(obj);
        }
        return (AppPhoneUidListener) iin;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface("com.yy.sdk.module.userinfo.IAppPhoneUidListener");
                // Phones are read before uids, the same order the proxy writes them.
                onPhoneUidChanged(data.createLongArray(), data.createIntArray());
                // An empty exception header lets the proxy's readException return normally for
                // these synchronous calls.
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("com.yy.sdk.module.userinfo.IAppPhoneUidListener");
                onError(data.readInt());
                reply.writeNoException();
                return true;
            // Answers the interface query by writing the descriptor string into the reply.
            case 1598968902:
                reply.writeString("com.yy.sdk.module.userinfo.IAppPhoneUidListener");
                return true;
            default:
                // Unknown codes fall back to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
