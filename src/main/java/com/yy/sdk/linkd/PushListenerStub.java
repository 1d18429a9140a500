/*
 * Lets a local object receive onPush calls from other processes. A subclass implements onPush and
 * the constructor registers the descriptor. asInterface gives callers either that object directly
 * or a PushListenerProxy wrapping a remote binder.
 */
package com.yy.sdk.linkd;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of PushListener: transaction 1 carries uri, packet and flag.
 */
public abstract class PushListenerStub extends Binder implements PushListener {
    static final String DESCRIPTOR = "com.yy.sdk.linkd.IPushListener";

    public PushListenerStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static PushListener asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        // A binder from this process returns the stub itself, so calls skip parceling entirely.
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        return iin instanceof PushListener ? (PushListener) iin : new PushListenerProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            // A parcel whose interface token differs is rejected here; the reads then follow the
            // proxy's write order.
            data.enforceInterface(DESCRIPTOR);
            onPush(data.readInt(), data.createByteArray(), data.readInt() != 0);
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
