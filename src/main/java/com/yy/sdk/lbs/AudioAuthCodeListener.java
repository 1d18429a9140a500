/*
 * Binder callback contract that delivers either an audio auth code for a uid or an error reason
 * code.
 */
package com.yy.sdk.lbs;

import android.os.IInterface;
import android.os.RemoteException;

public interface AudioAuthCodeListener extends IInterface {
    void onAudioAuthCode(long uid, String authKey) throws RemoteException;

    void onError(int reason) throws RemoteException;
}
