/*
 * Packs each onWrappedData call into a binder transaction for a listener in another process.
 * StatusListenerStub.asInterface returns this when the binder has no local object.
 */
package com.yy.sdk.linkd;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sending side of StatusListener, one-way; the code and descriptor match StatusListenerStub.
 */
final class StatusListenerProxy implements StatusListener {
    private IBinder remote;

    StatusListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void onWrappedData(int uri, byte[] payload) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken(StatusListenerStub.DESCRIPTOR);
            _data.writeInt(uri);
            _data.writeByteArray(payload);
            // No reply parcel is given, so a failure inside the remote listener is never reported
            // back to this caller.
            this.remote.transact(1, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }
}
