/*
 * Server side of the ILbs binder interface. A concrete subclass supplies the LbsService methods,
 * and onTransact unpacks each incoming Parcel by transaction code, calls the matching method and
 * writes its boolean result back. asInterface gives callers either the local object, when the
 * binder lives in the same process, or an LbsProxy that marshals calls into this onTransact. The
 * codes and argument order here must stay in step with LbsProxy.
 */
package com.yy.sdk.lbs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.service.BytesResultListenerStub;
import com.yy.sdk.service.ResultListenerStub;

public abstract class LbsStub extends Binder implements LbsService {
    /**
     * Attaching this object under the descriptor lets queryLocalInterface on it return this, which
     * asInterface relies on to skip the proxy in the same process.
     */
    public LbsStub() {
        attachInterface(this, "com.yy.sdk.lbs.ILbs");
    }

    /**
     * Returns null for a null binder; a found interface that is not an LbsService is wrapped in a
     * proxy rather than cast.
     */
    public static LbsService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.yy.sdk.lbs.ILbs");
        if (iin == null || !(iin instanceof LbsService)) {
            return new LbsProxy(obj);
        }
        return (LbsService) iin;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Each case first checks the interface token with enforceInterface, which throws on a
     * mismatch, then reads the arguments in the order LbsProxy wrote them. Java evaluates call
     * arguments left to right, so inline reads such as case 8's follow that order.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean _result;
        switch (code) {
            // This is the one-way call from LbsProxy.setState, so nothing is written to reply
            // because the caller passes none.
            case 1:
                data.enforceInterface("com.yy.sdk.lbs.ILbs");
                setState(data.readInt());
                return true;
            case 2:
                data.enforceInterface("com.yy.sdk.lbs.ILbs");
                _result = requestBytes(data.readLong(), BytesResultListenerStub.asInterface(data.readStrongBinder()));
                // writeNoException comes before the result so the proxy's readException finds a
                // clean header and then reads the int: 1 for true, 0 for false.
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            case 3:
                data.enforceInterface("com.yy.sdk.lbs.ILbs");
                // CheckPhoneListenerStub.asInterface rebuilds the listener from the binder, as
                // case 4 does for cancelCheckPhone.
                _result = checkPhone(data.readLong(), data.readInt(), CheckPhoneListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            case 4:
                data.enforceInterface("com.yy.sdk.lbs.ILbs");
                _result = cancelCheckPhone(data.readLong(), CheckPhoneListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            case 5:
                data.enforceInterface("com.yy.sdk.lbs.ILbs");
                _result = isReady();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            // Unlike the cases that call a Stub's asInterface, this case unwraps the listener
            // inline: a null binder gives a null listener, a local PhoneListener is used directly,
            // and a remote one is wrapped in PhoneListenerProxy. Cases 10 to 12 repeat this with
            // their own descriptors and proxies.
            case 6: {
                data.enforceInterface("com.yy.sdk.lbs.ILbs");
                String countryCode = data.readString();
                String countryIso = data.readString();
                IBinder binder = data.readStrongBinder();
                PhoneListener phoneListener;
                if (binder == null) {
                    phoneListener = null;
                } else {
                    IInterface iin = binder.queryLocalInterface("com.yy.sdk.lbs.IGetPhoneListener");
                    phoneListener = iin != null && iin instanceof PhoneListener ? (PhoneListener) iin : new PhoneListenerProxy(binder);
                }
                _result = getPhone(countryCode, countryIso, phoneListener);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 7:
                data.enforceInterface("com.yy.sdk.lbs.ILbs");
                _result = getPhoneWithResult(data.readString(), data.readString(), ResultListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            case 8:
                data.enforceInterface("com.yy.sdk.lbs.ILbs");
                // Reads telNo, the two strings, the gender int as a boolean, both string arrays
                // and the listener, matching the write order of registerUserSimple in LbsProxy.
                _result = registerUserSimple(data.readLong(), data.readString(), data.readString(), data.readInt() != 0, data.createStringArray(), data.createStringArray(), ResultListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            case 9:
                data.enforceInterface("com.yy.sdk.lbs.ILbs");
                // Uses the same layout as case 8, plus a nickname after the boolean and a pincode
                // after the arrays.
                _result = registerUser(data.readLong(), data.readString(), data.readString(), data.readInt() != 0, data.readString(), data.createStringArray(), data.createStringArray(), data.readString(), ResultListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            case 10: {
                data.enforceInterface("com.yy.sdk.lbs.ILbs");
                int appID = data.readInt();
                int clientVersion = data.readInt();
                String uid = data.readString();
                IBinder binder = data.readStrongBinder();
                CheckVersionListener versionListener;
                if (binder == null) {
                    versionListener = null;
                } else {
                    IInterface iin = binder.queryLocalInterface("com.yy.sdk.lbs.ICheckVersionListener");
                    versionListener = iin != null && iin instanceof CheckVersionListener ? (CheckVersionListener) iin : new CheckVersionListenerProxy(binder);
                }
                _result = checkVersion(appID, clientVersion, uid, versionListener);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 11: {
                data.enforceInterface("com.yy.sdk.lbs.ILbs");
                long telNo = data.readLong();
                int sendSmsFlag = data.readInt();
                String name = data.readString();
                IBinder binder = data.readStrongBinder();
                InvitePinListener pinListener;
                if (binder == null) {
                    pinListener = null;
                } else {
                    IInterface iin = binder.queryLocalInterface("com.yy.sdk.lbs.IGetInvitePinListener");
                    pinListener = iin != null && iin instanceof InvitePinListener ? (InvitePinListener) iin : new InvitePinListenerProxy(binder);
                }
                _result = getInvitePin(telNo, sendSmsFlag, name, pinListener);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 12: {
                data.enforceInterface("com.yy.sdk.lbs.ILbs");
                long telNo = data.readLong();
                IBinder binder = data.readStrongBinder();
                AudioAuthCodeListener authCodeListener;
                if (binder == null) {
                    authCodeListener = null;
                } else {
                    IInterface iin = binder.queryLocalInterface("com.yy.sdk.lbs.IGetAudioAuthCodeListener");
                    authCodeListener = iin != null && iin instanceof AudioAuthCodeListener ? (AudioAuthCodeListener) iin : new AudioAuthCodeListenerProxy(binder);
                }
                _result = getAudioAuthCode(telNo, authCodeListener);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            // Replies with the interface descriptor string; no token check is done for this code.
            case 1598968902:
                reply.writeString("com.yy.sdk.lbs.ILbs");
                return true;
            // Unknown codes go to Binder.onTransact, which handles the platform's own codes and
            // returns false for the rest.
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
