/*
 * Receiving side of the audio auth code callback. onTransact checks the token, then dispatches
 * codes 1 and 2 to the abstract methods that a subclass implements.
 */
package com.yy.sdk.lbs;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AudioAuthCodeListenerStub extends Binder implements AudioAuthCodeListener {
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean _result = true;
        switch (code) {
            case 1:
                // enforceInterface rejects a parcel whose token differs from this interface's
                // token.
                data.enforceInterface("com.yy.sdk.lbs.IGetAudioAuthCodeListener");
                // The reads follow the proxy's write order: a long, then a string.
                onAudioAuthCode(data.readLong(), data.readString());
                break;
            case 2:
                data.enforceInterface("com.yy.sdk.lbs.IGetAudioAuthCodeListener");
                onError(data.readInt());
                break;
            // This is Binder's interface-descriptor query; answering with the token lets a caller
            // identify the interface.
            case 1598968902:
                reply.writeString("com.yy.sdk.lbs.IGetAudioAuthCodeListener");
                break;
            default:
                // Unknown codes fall back to Binder's default handling, and its result is
                // returned.
                _result = super.onTransact(code, data, reply, flags);
                break;
        }
        return _result;
    }
}
