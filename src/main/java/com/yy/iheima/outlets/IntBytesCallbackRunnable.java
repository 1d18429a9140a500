/*
 * Delivers a code and a byte array to LbsCallback.onPacket when run, as posted by
 * CallbackPoster.postPinResult; data is null on LbsOutlets' failure path.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.lbs.LbsCallback;

final class IntBytesCallbackRunnable implements Runnable
{
    final LbsCallback callback;
    final int code;
    final byte[] data;

    IntBytesCallbackRunnable(LbsCallback callback, int code, byte[] data)
    {
        this.callback = callback;
        this.code = code;
        this.data = data;
    }

    @Override
    public final void run()
    {
        try
        {
            this.callback.onPacket(this.code, this.data);
            return;
        }
        catch (RemoteException e)
        {
            // A RemoteException is printed, not rethrown.
            e.printStackTrace();
        }
    }
}
