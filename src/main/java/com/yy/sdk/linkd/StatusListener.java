package com.yy.sdk.linkd;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Receives the payloads that arrive wrapped in a 68119 packet for the uri it is registered for.
 */
public interface StatusListener extends IInterface {
    void onWrappedData(int uri, byte[] payload) throws RemoteException;
}
