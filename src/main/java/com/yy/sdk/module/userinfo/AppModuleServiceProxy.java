/*
 * Packs each AppModuleService call into a Parcel, adds the listener's binder last, and makes a
 * blocking transaction on the remote binder. The method names here are the binder interface's own.
 * BaseUserMgr maps each code to the operation it actually performs, so a new call needs the same
 * code and argument order on both sides.
 */
package com.yy.sdk.module.userinfo;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.service.ResultListener;
import com.yy.sdk.service.StatusCallback;

/**
 * Client side of the user-info binder; codes and argument order match BaseUserMgr.onTransact.
 */
final class AppModuleServiceProxy implements AppModuleService {
    /**
     * Set once by the constructor and returned by asBinder.
     */
    private IBinder remote;

    AppModuleServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    private static Parcel begin() {
        Parcel data = Parcel.obtain();
        // Uses the same descriptor constant as BaseUserMgr, so both sides keep the same token.
        data.writeInterfaceToken(BaseUserMgr.DESCRIPTOR);
        return data;
    }

    private void call(int code, Parcel data, IInterface listener) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // The listener always goes last, after the arguments the caller wrote, because the
            // stub reads it last; a null listener is sent as a null binder.
            data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            // Flags 0 makes this wait for the stub, which writes a no-exception reply, so
            // readException can rethrow a remote failure.
            this.remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            // Both Parcels are recycled even if transact or readException throws.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void fetchUid(ResultListener l) throws RemoteException {
        call(1, begin(), l);
    }

    @Override
    public final void fetchUidByName(String name, ResultListener l) throws RemoteException {
        Parcel data = begin();
        data.writeString(name);
        call(2, data, l);
    }

    /**
     * Sent as code 3, which the stub hands to updateBuddyRemark; despite the method name, the
     * arguments are a uid and a remark.
     */
    @Override
    public final void fetchUidByPhone(int uid, String remark, ResultListener l) throws RemoteException {
        Parcel data = begin();
        data.writeInt(uid);
        data.writeString(remark);
        call(3, data, l);
    }

    @Override
    public final void fetchUidByTime(long phone, int pin, ResultListener l) throws RemoteException {
        Parcel data = begin();
        data.writeLong(phone);
        data.writeInt(pin);
        call(4, data, l);
    }

    @Override
    public final void fetchUidByTimestamp(long phone, ResultListener l) throws RemoteException {
        Parcel data = begin();
        data.writeLong(phone);
        call(5, data, l);
    }

    @Override
    public final void fetchUserInfoByNames(String[] uids, AppUserInfoListener l) throws RemoteException {
        Parcel data = begin();
        data.writeStringArray(uids);
        call(6, data, l);
    }

    @Override
    public final void fetchUserInfoWithListener(int[] uids, String[] columns, AppUserInfoListener l) throws RemoteException {
        Parcel data = begin();
        data.writeIntArray(uids);
        data.writeStringArray(columns);
        call(7, data, l);
    }

    @Override
    public final void fetchUserNames(String[] keys, String[] values, ResultListener l) throws RemoteException {
        Parcel data = begin();
        data.writeStringArray(keys);
        data.writeStringArray(values);
        call(8, data, l);
    }

    @Override
    public final void registerUserInfoListener(AppUserInfoListener l) throws RemoteException {
        call(9, begin(), l);
    }

    @Override
    public final void registerUserInfoListenerByName(String key, AppUserInfoListener l) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        call(10, data, l);
    }

    /**
     * Each byte array is written with its length, so null and empty arrays stay distinct on the
     * receiving side.
     */
    @Override
    public final void sendEncryptedRequest(byte[] oldPwd, byte[] newPwd, ResultListener l) throws RemoteException {
        Parcel data = begin();
        data.writeByteArray(oldPwd);
        data.writeByteArray(newPwd);
        call(11, data, l);
    }

    @Override
    public final void sendRequest(StatusCallback l) throws RemoteException {
        call(12, begin(), l);
    }

    @Override
    public final void unregisterUserInfoListener(AppUserInfoListener l) throws RemoteException {
        call(13, begin(), l);
    }

    @Override
    public final void unsubscribeUidChanges(String email, ResultListener l) throws RemoteException {
        Parcel data = begin();
        data.writeString(email);
        call(14, data, l);
    }
}
