/*
 * Binder-capable callback that receives raw data, or a packet with its uri; both methods may throw
 * RemoteException.
 */
package com.yy.sdk.lbs;

import android.os.IInterface;
import android.os.RemoteException;

public interface LbsCallback extends IInterface {
    void onData(byte[] data) throws RemoteException;

    void onPacket(int uri, byte[] data) throws RemoteException;
}
