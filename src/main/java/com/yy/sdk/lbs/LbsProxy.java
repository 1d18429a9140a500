/*
 * Client side of the ILbs binder interface. Each call writes the interface token and its arguments
 * into a Parcel and sends them to the remote object with a fixed transaction code, 1 to 12, that
 * LbsStub.onTransact switches on. Except for one-way setState, each call waits for the reply,
 * rethrows any exception the remote side recorded, and turns the returned int into a boolean,
 * where nonzero means true. Parcels are obtained per call and recycled in finally, so they go back
 * to the pool even when transact throws.
 */
package com.yy.sdk.lbs;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.service.BytesResultListener;
import com.yy.sdk.service.ResultListener;

final class LbsProxy implements LbsService {
    /**
     * Binder of the process that implements ILbs; every transaction goes through it, and asBinder
     * hands it back unchanged.
     */
    private IBinder remote;

    LbsProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    /**
     * Flag 1 makes this a one-way transaction with no reply Parcel, so the call returns without
     * waiting and cannot report a remote exception or result.
     */
    @Override
    public final void setState(int state) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.lbs.ILbs");
            _data.writeInt(state);
            this.remote.transact(1, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    /**
     * Arguments are written in exactly the order case 2 of LbsStub reads them, and a null listener
     * is sent as a null binder. This pattern repeats in every method below: readException comes
     * before readInt because the reply starts with the header written by writeNoException.
     */
    @Override
    public final boolean requestBytes(long phone, BytesResultListener listener) throws RemoteException {
        boolean _result = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.lbs.ILbs");
            _data.writeLong(phone);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            this.remote.transact(2, _data, _reply, 0);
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

    /**
     * sendGetPinCode travels as a plain int; on the stub side, case 3 rebuilds the listener binder
     * with CheckPhoneListenerStub.asInterface.
     */
    @Override
    public final boolean checkPhone(long phone, int sendGetPinCode, LbsCallback listener) throws RemoteException {
        boolean _result = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.lbs.ILbs");
            _data.writeLong(phone);
            _data.writeInt(sendGetPinCode);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            this.remote.transact(3, _data, _reply, 0);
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

    /**
     * Transaction 4 mirrors checkPhone without the int argument; both sides must keep the phone
     * before the listener binder.
     */
    @Override
    public final boolean cancelCheckPhone(long phone, LbsCallback callback) throws RemoteException {
        boolean _result = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.lbs.ILbs");
            _data.writeLong(phone);
            _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            this.remote.transact(4, _data, _reply, 0);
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

    /**
     * Carries only the interface token; the answer is read from the reply's int.
     */
    @Override
    public final boolean isReady() throws RemoteException {
        boolean _result = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.lbs.ILbs");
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

    /**
     * Both strings may be null, because writeString encodes null and readString returns it on the
     * stub side; case 6 wraps a non-local listener binder in PhoneListenerProxy.
     */
    @Override
    public final boolean getPhone(String countryCode, String countryIso, PhoneListener listener) throws RemoteException {
        boolean _result = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.lbs.ILbs");
            _data.writeString(countryCode);
            _data.writeString(countryIso);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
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

    /**
     * Takes the same arguments as getPhone but with a ResultListener and transaction 7, so the two
     * calls are told apart only by code.
     */
    @Override
    public final boolean getPhoneWithResult(String countryCode, String countryIso, ResultListener listener) throws RemoteException {
        boolean _result = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.lbs.ILbs");
            _data.writeString(countryCode);
            _data.writeString(countryIso);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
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
    public final boolean registerUserSimple(long telNo, String countryCode, String countryIso, boolean isMale, String[] phoneIdArray, String[] emailArray, ResultListener listener) throws RemoteException {
        // _result starts true and drops to false on a zero reply, which gives the same mapping as
        // the other methods: 0 is false and any other value is true.
        boolean _result = true;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.lbs.ILbs");
            _data.writeLong(telNo);
            _data.writeString(countryCode);
            _data.writeString(countryIso);
            // Booleans go over as ints, 1 for true, and the stub reads them back with readInt() !=
            // 0; the string arrays may be null.
            _data.writeInt(isMale ? 1 : 0);
            _data.writeStringArray(phoneIdArray);
            _data.writeStringArray(emailArray);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            this.remote.transact(8, _data, _reply, 0);
            _reply.readException();
            if (_reply.readInt() == 0) {
                _result = false;
            }
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Nine values must match case 9's read order: the nickname sits between the gender int and the
     * two arrays, and the pincode comes after the arrays, just before the listener.
     */
    @Override
    public final boolean registerUser(long telNo, String countryCode, String countryIso, boolean isMale, String nickName, String[] phoneIdArray, String[] emailArray, String pincode, ResultListener listener) throws RemoteException {
        boolean _result = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.lbs.ILbs");
            _data.writeLong(telNo);
            _data.writeString(countryCode);
            _data.writeString(countryIso);
            _data.writeInt(isMale ? 1 : 0);
            _data.writeString(nickName);
            _data.writeStringArray(phoneIdArray);
            _data.writeStringArray(emailArray);
            _data.writeString(pincode);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            this.remote.transact(9, _data, _reply, 0);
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

    /**
     * appID and clientVersion are plain ints and uid is a string; case 10 rebuilds the listener
     * with CheckVersionListenerProxy when it is not local.
     */
    @Override
    public final boolean checkVersion(int appID, int clientVersion, String uid, CheckVersionListener listener) throws RemoteException {
        boolean _result = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.lbs.ILbs");
            _data.writeInt(appID);
            _data.writeInt(clientVersion);
            _data.writeString(uid);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            this.remote.transact(10, _data, _reply, 0);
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

    /**
     * sendSmsFlag is passed through as an int without interpretation; transaction 11 reads telNo,
     * the flag, the name and the listener in this order.
     */
    @Override
    public final boolean getInvitePin(long telNo, int sendSmsFlag, String name, InvitePinListener listener) throws RemoteException {
        boolean _result = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.lbs.ILbs");
            _data.writeLong(telNo);
            _data.writeInt(sendSmsFlag);
            _data.writeString(name);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            this.remote.transact(11, _data, _reply, 0);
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

    /**
     * This is the last transaction code, 12; a new method would need the next code here and a
     * matching case in LbsStub.onTransact.
     */
    @Override
    public final boolean getAudioAuthCode(long telNo, AudioAuthCodeListener callback) throws RemoteException {
        boolean _result = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yy.sdk.lbs.ILbs");
            _data.writeLong(telNo);
            _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            this.remote.transact(12, _data, _reply, 0);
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
}
