package com.yy.sdk.module.message;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback of TransparentTransmitter: the outcome of a sent short text (200 acked, 13 timed
 * out), by the msg seq sendTransparentMsg returned, and each text received from a peer.
 */
public interface ClientObserver extends IInterface {
    void onSendResult(int msgSeq, int status) throws RemoteException;

    void onReceive(int uid, String content) throws RemoteException;
}
