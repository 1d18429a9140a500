/*
 * Delivers a result code to BytesResultListener.onResultCode when run, and CallbackPoster.postCode
 * posts it on the main thread.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.service.BytesResultListener;

final class IntRunnable implements Runnable
{
    final BytesResultListener callback;
    final int code;

    IntRunnable(BytesResultListener callback, int code)
    {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public final void run()
    {
        try
        {
            this.callback.onResultCode(this.code);
            return;
        }
        catch (RemoteException e)
        {
            // A RemoteException is printed, not rethrown.
            e.printStackTrace();
        }
    }
}
