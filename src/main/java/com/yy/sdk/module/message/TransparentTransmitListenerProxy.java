/*
 * Client-side binder proxy that turns ClientObserver callbacks into transactions on a remote
 * IBinder. Each call writes the interface token and then its arguments in order, so the receiving
 * side must read them in the same order. onSendResult sends code 1 with uid and errorCode, and
 * onReceive sends code 2 with uid and content.
 */
package com.yy.sdk.module.message;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class TransparentTransmitListenerProxy implements ClientObserver {
    private IBinder remote;

    TransparentTransmitListenerProxy(IBinder remoteBinder) {
        this.remote = remoteBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void onSendResult(int uid, int errorCode) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.yy.sdk.module.msg.ITransparentTransmitListener");
            data.writeInt(uid);
            data.writeInt(errorCode);
            // Flag 1 is IBinder.FLAG_ONEWAY, so the call returns without waiting and no reply
            // parcel is needed. The finally block recycles data even if transact throws.
            this.remote.transact(1, data, null, 1);
        } finally {
            data.recycle();
        }
    }

    @Override
    public final void onReceive(int uid, String content) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.yy.sdk.module.msg.ITransparentTransmitListener");
            data.writeInt(uid);
            data.writeString(content);
            this.remote.transact(2, data, null, 1);
        } finally {
            data.recycle();
        }
    }
}
