/*
 * Receives phone-result transactions and calls the matching abstract method. The code numbers and
 * read orders match the proxy's writes.
 */
package com.yy.sdk.lbs;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PhoneListenerStub extends Binder implements PhoneListener {
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean _result = true;
        switch (code) {
            case 1:
                data.enforceInterface("com.yy.sdk.lbs.IGetPhoneListener");
                onPhoneNumber(data.readString(), data.readString());
                break;
            case 2:
                data.enforceInterface("com.yy.sdk.lbs.IGetPhoneListener");
                // Any nonzero int reads back as true, so the proxy's 1 becomes true and its 0
                // becomes false.
                onPhoneFlag(data.readString(), data.readInt() != 0);
                break;
            case 3:
                data.enforceInterface("com.yy.sdk.lbs.IGetPhoneListener");
                onError(data.readInt());
                break;
            // Binder's descriptor query is answered with this interface's token.
            case 1598968902:
                reply.writeString("com.yy.sdk.lbs.IGetPhoneListener");
                break;
            default:
                _result = super.onTransact(code, data, reply, flags);
                break;
        }
        return _result;
    }
}
