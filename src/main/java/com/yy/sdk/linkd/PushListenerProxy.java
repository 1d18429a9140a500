/*
 * Packs each onPush call into a binder transaction for a listener in another process.
 * PushListenerStub.asInterface hands this out when the binder has no local object.
 */
package com.yy.sdk.linkd;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sending side of PushListener, one-way; the code and descriptor match PushListenerStub.
 */
final class PushListenerProxy implements PushListener {
    private IBinder remote;

    PushListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void onPush(int uri, byte[] data, boolean withHeader) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken(PushListenerStub.DESCRIPTOR);
            _data.writeInt(uri);
            _data.writeByteArray(data);
            // The flag travels as 1 or 0, and the stub turns any nonzero int back into true.
            _data.writeInt(withHeader ? 1 : 0);
            this.remote.transact(1, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }
}
