/*
 * Client-side Binder proxy for ILinkd. Each method writes the interface token and its arguments
 * into a pooled Parcel, calls transact on the remote binder with its own code from 1 to 11, and
 * recycles its parcels in finally. Methods that return a value transact with flags 0 and a reply
 * parcel, which blocks until the other side answers and lets readException rethrow its failure.
 * The void methods pass flag 1 with no reply parcel, so they return without waiting and get no
 * error back from the other side. The argument order in each parcel has to match the order the
 * receiving side reads.
 */
package com.yy.sdk.linkd;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.service.ResultListener;

final class LinkdProxy implements ILinkd {
    /**
     * The other process's binder; every call goes through it, and asBinder returns it unchanged.
     */
    private IBinder remote;

    LinkdProxy(IBinder remote2) {
        this.remote = remote2;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final int getStatus() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            // Every method writes the same descriptor string, and the receiving stub checks it
            // before reading any arguments.
            _data.writeInterfaceToken("com.yy.sdk.linkd.ILinkd");
            this.remote.transact(1, _data, _reply, 0);
            // Must come before the result is read, because the reply starts with the exception
            // header; a remote exception is rethrown here.
            _reply.readException();
            return _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final void connect(ResultListener callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.linkd.ILinkd");
            // A null callback is sent as a null binder rather than skipped, which keeps the parcel
            // layout fixed.
            _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            // Flag 1 is IBinder.FLAG_ONEWAY: no reply parcel is passed, and the call returns once
            // it is queued.
            this.remote.transact(2, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void disconnect() throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.linkd.ILinkd");
            this.remote.transact(3, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final boolean isLoggedIn() throws RemoteException {
        boolean _result = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.linkd.ILinkd");
            this.remote.transact(4, _data, _reply, 0);
            _reply.readException();
            // Booleans travel as an int; any nonzero value reads as true and zero as false.
            if (_reply.readInt() != 0) {
                _result = true;
            }
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final boolean isConnected() throws RemoteException {
        boolean _result = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.linkd.ILinkd");
            this.remote.transact(5, _data, _reply, 0);
            _reply.readException();
            if (_reply.readInt() != 0) {
                _result = true;
            }
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final boolean sendData(byte[] data) throws RemoteException {
        boolean _result = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.linkd.ILinkd");
            // writeByteArray stores the length before the bytes, and writes a null array as length
            // -1.
            _data.writeByteArray(data);
            this.remote.transact(6, _data, _reply, 0);
            _reply.readException();
            if (_reply.readInt() != 0) {
                _result = true;
            }
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final boolean sendDataWithFlag(byte[] data, int immediateFlag) throws RemoteException {
        boolean _result = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.linkd.ILinkd");
            _data.writeByteArray(data);
            // The flag follows the array; reversing the writes would make the other side misread
            // both values.
            _data.writeInt(immediateFlag);
            this.remote.transact(7, _data, _reply, 0);
            _reply.readException();
            if (_reply.readInt() != 0) {
                _result = true;
            }
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final void registerPushCallback(int uri, PushListener cb) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.linkd.ILinkd");
            _data.writeInt(uri);
            // The uri is written before the listener's binder, and that binder lets the other side
            // call back into this process.
            _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
            this.remote.transact(8, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void unregisterPushCallback(int uri, PushListener cb) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.linkd.ILinkd");
            _data.writeInt(uri);
            _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
            this.remote.transact(9, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void registerSyncCallback(int uri, StatusListener cb) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.linkd.ILinkd");
            _data.writeInt(uri);
            // Same layout as the push methods: the uri first, then the StatusListener binder, sent
            // one-way with code 10.
            _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
            this.remote.transact(10, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final void unregisterSyncCallback(int uri, StatusListener cb) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.linkd.ILinkd");
            _data.writeInt(uri);
            _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
            this.remote.transact(11, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }
}
