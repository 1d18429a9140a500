/*
 * Turns incoming binder transactions into ClientObserver calls. asInterface gives callers either
 * the local object or a proxy for a remote one.
 */
package com.yy.sdk.module.message;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of ClientObserver; codes and argument order as TransparentTransmitListenerProxy
 * writes them.
 */
public abstract class ClientObserverStub extends Binder implements ClientObserver {
    /**
     * Must match the token the sending side writes; enforceInterface rejects a mismatch.
     */
    private static final String DESCRIPTOR = "com.yy.sdk.module.msg.ITransparentTransmitListener";

    public ClientObserverStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static ClientObserver asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        // Within the same process the object itself is returned, so calls skip parceling.
        if (local instanceof ClientObserver) {
            return (ClientObserver) local;
        }
        return new TransparentTransmitListenerProxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Code 1 reads the msg seq and then the status; code 2 reads the sender uid and then the
        // text. Neither writes a reply.
        switch (code) {
            case 1:
                data.enforceInterface(DESCRIPTOR);
                onSendResult(data.readInt(), data.readInt());
                return true;
            case 2:
                data.enforceInterface(DESCRIPTOR);
                onReceive(data.readInt(), data.readString());
                return true;
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
