/*
 * Carries a byte array to an LbsCallback's onData when run, and CallbackPoster.postData posts it
 * to the main thread.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.lbs.LbsCallback;

final class BytesCallbackRunnable implements Runnable
{
    final LbsCallback callback;
    final byte[] data;

    BytesCallbackRunnable(LbsCallback callback, byte[] data)
    {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public final void run()
    {
        try
        {
            this.callback.onData(this.data);
            return;
        }
        catch (RemoteException e)
        {
            // A RemoteException from the callback is printed and swallowed, so it never reaches
            // the handler.
            e.printStackTrace();
        }
    }
}
