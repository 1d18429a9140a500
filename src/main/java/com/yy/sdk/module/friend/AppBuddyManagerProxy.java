/*
 * Client side of AppBuddyManager. Each method packs its arguments into a Parcel in a fixed order,
 * sends it over the held IBinder with a numeric transaction code, and waits for the reply.
 * AppBuddyManagerStub.onTransact reads the same fields in the same order for the same code, so the
 * codes (1 to 9) and the write order here must change together with the stub. Each call obtains a
 * data parcel and a reply parcel and recycles both in a finally block, so they are returned even
 * when transact or readException throws.
 */
package com.yy.sdk.module.friend;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.service.ResultListener;

import java.util.List;

final class AppBuddyManagerProxy
        implements AppBuddyManager
{

    /**
     * AppBuddyManagerStub.asInterface creates this when the binder has no local AppBuddyManager
     * registered under the descriptor.
     */
    AppBuddyManagerProxy(IBinder ibinder)
    {
        remote = ibinder;
    }

    /**
     * Returns the wrapped remote binder, so passing this proxy back across Binder sends the
     * original remote object.
     */
    public final IBinder asBinder()
    {
        return remote;
    }

    public final void clearCache()
        throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            // The token lets the stub's enforceInterface check that the parcel was written for
            // this interface, so the descriptor must match the stub's exactly.
            data.writeInterfaceToken("com.yy.sdk.module.friend.IAppBuddyManager");
            // Flags 0 makes this a blocking two-way call: transact returns only after the stub has
            // handled code 9 and written its reply.
            remote.transact(9, data, reply, 0);
            // Rethrows on this side any exception the stub wrote into the reply. A normal return
            // means the stub wrote writeNoException.
            reply.readException();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    public final void findNeighbors(int pageIndex, int pageSize, IFindNeighborListener listener)
        throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.yy.sdk.module.friend.IAppBuddyManager");
            data.writeInt(pageIndex);
            data.writeInt(pageSize);
            IBinder ibinder;
            // A null listener is sent as a null binder, and the stub then passes null on to
            // findNeighbors instead of a proxy.
            if(listener != null)
                ibinder = listener.asBinder();
            else
                ibinder = null;
            data.writeStrongBinder(ibinder);
            remote.transact(8, data, reply, 0);
            reply.readException();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    public final void registerListener(ResultListener listener)
        throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.yy.sdk.module.friend.IAppBuddyManager");
            IBinder ibinder;
            if(listener != null)
                ibinder = listener.asBinder();
            else
                ibinder = null;
            data.writeStrongBinder(ibinder);
            remote.transact(7, data, reply, 0);
            reply.readException();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    public final List queryRelations(long contacts[], long seq, AppContactRelationListener listener)
        throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.yy.sdk.module.friend.IAppBuddyManager");
            // The array is written with its length so the stub's createLongArray can rebuild it. A
            // null array is carried as null.
            data.writeLongArray(contacts);
            data.writeLong(seq);
            IBinder ibinder;
            if(listener != null)
                ibinder = listener.asBinder();
            else
                ibinder = null;
            data.writeStrongBinder(ibinder);
            remote.transact(1, data, reply, 0);
            reply.readException();
            // Rebuilds the list the stub wrote with writeTypedList, one element per
            // IntParcel.CREATOR call. This must follow readException so that error data is never
            // parsed as list data.
            return reply.createTypedArrayList(IntParcel.CREATOR);
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    public final void reportEvent(int eventType, String arg1, String arg2, String arg3, ResultListener listener)
        throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.yy.sdk.module.friend.IAppBuddyManager");
            data.writeInt(eventType);
            // The three strings and then the listener must be read back in this order by case 3 of
            // the stub.
            data.writeString(arg1);
            data.writeString(arg2);
            data.writeString(arg3);
            IBinder ibinder;
            if(listener != null)
                ibinder = listener.asBinder();
            else
                ibinder = null;
            data.writeStrongBinder(ibinder);
            remote.transact(3, data, reply, 0);
            reply.readException();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    public final void setFlag(int flag, ResultListener listener)
        throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.yy.sdk.module.friend.IAppBuddyManager");
            data.writeInt(flag);
            IBinder ibinder;
            if(listener != null)
                ibinder = listener.asBinder();
            else
                ibinder = null;
            data.writeStrongBinder(ibinder);
            remote.transact(4, data, reply, 0);
            reply.readException();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    public final void setNote(int uid, byte flag, String note, ResultListener listener)
        throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.yy.sdk.module.friend.IAppBuddyManager");
            data.writeInt(uid);
            data.writeByte(flag);
            data.writeString(note);
            IBinder ibinder;
            if(listener != null)
                ibinder = listener.asBinder();
            else
                ibinder = null;
            data.writeStrongBinder(ibinder);
            remote.transact(5, data, reply, 0);
            reply.readException();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    public final void setVisibility(int neighborUids[], boolean visible, ResultListener listener)
        throws RemoteException
    {
        int value = 0;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.yy.sdk.module.friend.IAppBuddyManager");
            data.writeIntArray(neighborUids);
            // The boolean travels as an int, 1 for true and 0 for false. The stub treats any
            // nonzero int as true.
            if(visible)
                value = 1;
            data.writeInt(value);
            IBinder ibinder;
            if(listener != null)
                ibinder = listener.asBinder();
            else
                ibinder = null;
            data.writeStrongBinder(ibinder);
            remote.transact(6, data, reply, 0);
            reply.readException();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    public final void updateBuddyGroups(long addedBuddies[], long deletedGroups[], long seq, ResultListener listener)
        throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.yy.sdk.module.friend.IAppBuddyManager");
            // The two arrays are written back to back. Swapping them here or in the stub's case 2
            // would silently swap added buddies and deleted groups.
            data.writeLongArray(addedBuddies);
            data.writeLongArray(deletedGroups);
            data.writeLong(seq);
            IBinder ibinder;
            if(listener != null)
                ibinder = listener.asBinder();
            else
                ibinder = null;
            data.writeStrongBinder(ibinder);
            remote.transact(2, data, reply, 0);
            reply.readException();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Binder of the remote AppBuddyManager. It is set once in the constructor and is the target of
     * every transact.
     */
    private IBinder remote;
}
