/*
 * Receiving side of IFindNeighborListener, with subclasses supplying the callbacks. onTransact
 * dispatches code 1 to onStart, 2 to onNeighborsFound and 3 to onError.
 */
package com.yy.sdk.module.friend;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.protocol.friend.NeighborInfo;

public abstract class FindNeighborListenerStub extends Binder implements IFindNeighborListener {
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface("com.yy.sdk.module.friend.IFindNeighborListener");
                onStart();
                // Unlike the query-listener stub, every handled call writes a no-exception status,
                // so a caller that waits and calls readException finds a clean reply.
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("com.yy.sdk.module.friend.IFindNeighborListener");
                // The array is rebuilt with NeighborInfo.CREATOR, so the sender must write it with
                // writeTypedArray.
                onNeighborsFound((NeighborInfo[]) data.createTypedArray(NeighborInfo.CREATOR));
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("com.yy.sdk.module.friend.IFindNeighborListener");
                onError(data.readInt());
                reply.writeNoException();
                return true;
            case 1598968902:
                // Answers the framework's interface-descriptor query with this interface's name.
                reply.writeString("com.yy.sdk.module.friend.IFindNeighborListener");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
