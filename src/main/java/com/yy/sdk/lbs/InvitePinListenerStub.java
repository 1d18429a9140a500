/*
 * Checks the token on incoming invite-pin transactions and dispatches them to methods a subclass
 * implements; unknown codes fall back to Binder's default handling.
 */
package com.yy.sdk.lbs;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class InvitePinListenerStub extends Binder implements InvitePinListener {
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean _result = true;
        switch (code) {
            case 1:
                data.enforceInterface("com.yy.sdk.lbs.IGetInvitePinListener");
                // Java evaluates arguments left to right, so the four reads consume the parcel in
                // the proxy's write order.
                onInvitePin(data.readString(), data.readInt(), data.readString(), data.readInt());
                break;
            case 2:
                data.enforceInterface("com.yy.sdk.lbs.IGetInvitePinListener");
                onError(data.readInt());
                break;
            case 1598968902:
                reply.writeString("com.yy.sdk.lbs.IGetInvitePinListener");
                break;
            default:
                _result = super.onTransact(code, data, reply, flags);
                break;
        }
        return _result;
    }
}
