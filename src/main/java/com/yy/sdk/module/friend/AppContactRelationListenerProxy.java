/*
 * Sends AppContactRelationListener callbacks to a listener in another process. Both methods use
 * flag 1, a one-way transact. They therefore pass no reply parcel, do not wait for the listener
 * and get no exception back from it, and only the data parcel is obtained and recycled.
 */
package com.yy.sdk.module.friend;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class AppContactRelationListenerProxy
        implements AppContactRelationListener
{

    AppContactRelationListenerProxy(IBinder ibinder)
    {
        remote = ibinder;
    }

    public final IBinder asBinder()
    {
        return remote;
    }

    public final void onRelationResult(int seq, int resultCode)
        throws RemoteException
    {
        Parcel data = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.yy.sdk.module.friend.IAppContactRelationListener");
            data.writeInt(seq);
            data.writeInt(resultCode);
            // Code 2 must match the case in AppContactRelationListenerStub that reads seq and then
            // resultCode.
            remote.transact(2, data, null, 1);
        }
        finally
        {
            data.recycle();
        }
    }

    public final void onRelationsUpdated(int seq, long uids[], int relations[], String names[], String alias[], byte extras[])
        throws RemoteException
    {
        Parcel data = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.yy.sdk.module.friend.IAppContactRelationListener");
            data.writeInt(seq);
            // The stub reads the five arrays back in this same order.
            data.writeLongArray(uids);
            data.writeIntArray(relations);
            data.writeStringArray(names);
            data.writeStringArray(alias);
            data.writeByteArray(extras);
            remote.transact(1, data, null, 1);
        }
        finally
        {
            data.recycle();
        }
    }

    private IBinder remote;
}
