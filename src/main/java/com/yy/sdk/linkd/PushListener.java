package com.yy.sdk.linkd;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Receives the raw linkd packets of the uri it is registered for through ILinkd.
 */
public interface PushListener extends IInterface {
    void onPush(int uri, byte[] data, boolean withHeader) throws RemoteException;
}
