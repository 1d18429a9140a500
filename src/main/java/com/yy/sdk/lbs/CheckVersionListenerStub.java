/*
 * Receiving end for version-check results. The constructor registers this object as the local
 * implementation of the token, and onTransact unpacks each code and calls the matching abstract
 * method.
 */
package com.yy.sdk.lbs;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.config.AppVersion;

public abstract class CheckVersionListenerStub extends Binder implements CheckVersionListener {
    public CheckVersionListenerStub() {
        // attachInterface binds this object to the token, so a local lookup by that token can
        // return this object directly instead of a proxy.
        attachInterface(this, "com.yy.sdk.lbs.ICheckVersionListener");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean _result;
        switch (code) {
            case 1:
                data.enforceInterface("com.yy.sdk.lbs.ICheckVersionListener");
                // This mirrors the proxy's null marker: a nonzero int means an AppVersion follows
                // and is rebuilt by its CREATOR, while 0 passes null to onVersion.
                onVersion(data.readInt() != 0 ? (AppVersion) AppVersion.CREATOR.createFromParcel(data) : null);
                _result = true;
                break;
            case 2:
                data.enforceInterface("com.yy.sdk.lbs.ICheckVersionListener");
                onError(data.readInt());
                _result = true;
                break;
            // Binder's descriptor query is answered with this interface's token.
            case 1598968902:
                reply.writeString("com.yy.sdk.lbs.ICheckVersionListener");
                _result = true;
                break;
            default:
                _result = super.onTransact(code, data, reply, flags);
                break;
        }
        return _result;
    }
}
