/*
 * Delivers a byte array to BytesResultListener.onBytesResult when run, and
 * CallbackPoster.postBytes posts it on the main thread.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.service.BytesResultListener;

final class BytesRunnable implements Runnable
{
    final BytesResultListener callback;
    final byte[] data;

    BytesRunnable(BytesResultListener callback, byte[] data)
    {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public final void run()
    {
        try
        {
            this.callback.onBytesResult(this.data);
            return;
        }
        catch (RemoteException e)
        {
            // A RemoteException is only printed, and run returns normally after it.
            e.printStackTrace();
        }
    }
}
