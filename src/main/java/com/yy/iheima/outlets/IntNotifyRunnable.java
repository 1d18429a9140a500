/*
 * Delivers a code to AppPhoneUidListener.onError when run, and CallbackPoster.postStatus posts it
 * on the main thread.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.userinfo.AppPhoneUidListener;

final class IntNotifyRunnable implements Runnable
{
    final AppPhoneUidListener listener;
    final int code;

    IntNotifyRunnable(AppPhoneUidListener listener, int code)
    {
        this.listener = listener;
        this.code = code;
    }

    @Override
    public final void run()
    {
        try
        {
            this.listener.onError(this.code);
            return;
        }
        catch (RemoteException e)
        {
            // A RemoteException is only printed and does not leave run.
            e.printStackTrace();
        }
    }
}
