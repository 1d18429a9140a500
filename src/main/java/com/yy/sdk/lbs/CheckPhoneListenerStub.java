/*
 * Receives phone-check callbacks over Binder. The constructor registers the stub under the
 * ICheckPhoneListener descriptor, and asInterface turns an IBinder back into an LbsCallback.
 * onTransact unpacks incoming calls into onData or onPacket, which the subclass implements.
 * Callers in the same process get this object directly, while others get a proxy.
 */
package com.yy.sdk.lbs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CheckPhoneListenerStub extends Binder implements LbsCallback {
    public CheckPhoneListenerStub() {
        attachInterface(this, "com.yy.sdk.lbs.ICheckPhoneListener");
    }

    /**
     * A null binder gives null. A binder whose local interface is an LbsCallback is returned as it
     * is, and any other binder is wrapped in CheckPhoneListenerProxy.
     */
    public static LbsCallback asInterface(IBinder obj) {
        LbsCallback iCheckPhoneListener;
        if (obj == null) {
            iCheckPhoneListener = null;
        } else {
            IInterface queryLocalInterface = obj.queryLocalInterface("com.yy.sdk.lbs.ICheckPhoneListener");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof LbsCallback)) {
                iCheckPhoneListener = new CheckPhoneListenerProxy(obj);
            } else {
                iCheckPhoneListener = (LbsCallback) queryLocalInterface;
            }
        }
        return iCheckPhoneListener;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Code 1 carries one byte array, and code 2 carries an int followed by a byte array;
        // neither writes a reply. 1598968902 is IBinder.INTERFACE_TRANSACTION and is answered with
        // the descriptor. Unknown codes fall through to Binder.
        switch (code) {
            case 1:
                data.enforceInterface("com.yy.sdk.lbs.ICheckPhoneListener");
                onData(data.createByteArray());
                break;
            case 2:
                data.enforceInterface("com.yy.sdk.lbs.ICheckPhoneListener");
                onPacket(data.readInt(), data.createByteArray());
                break;
            case 1598968902:
                reply.writeString("com.yy.sdk.lbs.ICheckPhoneListener");
                break;
            default:
                return super.onTransact(code, data, reply, flags);
        }
        return true;
    }
}
