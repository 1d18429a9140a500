/*
 * Delivers a code to CheckVersionListener.onError when run, as posted on the main thread by
 * CallbackPoster.postResultCode.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.lbs.CheckVersionListener;

final class IntCallbackRunnable implements Runnable
{
    final CheckVersionListener callback;
    final int code;

    IntCallbackRunnable(CheckVersionListener callback, int code)
    {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public final void run()
    {
        try
        {
            this.callback.onError(this.code);
            return;
        }
        catch (RemoteException e)
        {
            // A RemoteException is printed and swallowed.
            e.printStackTrace();
        }
    }
}
