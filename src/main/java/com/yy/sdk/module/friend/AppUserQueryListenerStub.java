/*
 * Receiving side of IAppUserQueryListener. Subclasses implement the two callbacks, and onTransact
 * unpacks each incoming call and invokes the matching one.
 */
package com.yy.sdk.module.friend;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AppUserQueryListenerStub extends Binder implements IAppUserQueryListener {
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface("com.yy.sdk.module.friend.IAppUserQueryListener");
                // The arrays are read in the order the proxy writes them: uids first, then names.
                // No reply is written, which matches one-way calls.
                onUsersFound(data.createIntArray(), data.createStringArray());
                return true;
            case 2:
                data.enforceInterface("com.yy.sdk.module.friend.IAppUserQueryListener");
                onFinished();
                return true;
            // Answers the framework's interface-descriptor query with this interface's name.
            case 1598968902:
                reply.writeString("com.yy.sdk.module.friend.IAppUserQueryListener");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
