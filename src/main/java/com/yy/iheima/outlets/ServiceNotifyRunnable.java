/*
 * Runnable posted by CallbackPoster.notifyResult: run calls onCompleted when success is set, and
 * otherwise calls onFailed with code.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.service.ResultListener;

final class ServiceNotifyRunnable implements Runnable
{
    final boolean success;
    final ResultListener listener;
    final int code;

    ServiceNotifyRunnable(boolean result, ResultListener listener, int code)
    {
        this.success = result;
        this.listener = listener;
        this.code = code;
    }

    @Override
    public final void run()
    {
        try
        {
            if (this.success)
                this.listener.onCompleted();
            else
                this.listener.onFailed(this.code);
            return;
        }
        catch (RemoteException e)
        {
            // A RemoteException from either call is printed and not rethrown.
            e.printStackTrace();
        }
    }
}
