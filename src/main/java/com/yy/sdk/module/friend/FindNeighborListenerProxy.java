/*
 * Turns each IFindNeighborListener call into a synchronous binder transaction through one shared
 * helper. The helper picks the payload by code: nothing for onStart, a typed NeighborInfo array
 * for onNeighborsFound, and an int for onError. Unlike the linkd proxies, each call waits for a
 * reply and rethrows any exception the remote side wrote.
 */
package com.yy.sdk.module.friend;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.protocol.friend.NeighborInfo;

/**
 * Client side of IFindNeighborListener; codes 1 to 3 match FindNeighborListenerStub.
 */
final class FindNeighborListenerProxy implements IFindNeighborListener {
    private IBinder remote;

    FindNeighborListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void onStart() throws RemoteException {
        call(1, null, 0);
    }

    @Override
    public final void onNeighborsFound(NeighborInfo[] neighbors) throws RemoteException {
        call(2, neighbors, 0);
    }

    @Override
    public final void onError(int errorCode) throws RemoteException {
        call(3, null, errorCode);
    }

    private void call(int code, NeighborInfo[] neighbors, int errorCode) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The descriptor is written inline here and must equal the one the stub checks.
            data.writeInterfaceToken("com.yy.sdk.module.friend.IFindNeighborListener");
            if (code == 2) {
                // A null array is allowed, because writeTypedArray marks it so the reader can
                // recreate null.
                data.writeTypedArray(neighbors, 0);
            } else if (code == 3) {
                data.writeInt(errorCode);
            }
            this.remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
