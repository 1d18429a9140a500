/*
 * Delivers phone numbers with their status values to AppPhoneUidListener.onPhoneUidChanged when
 * run, posted on the main thread by CallbackPoster.postSyncResult; the arrays are passed by
 * reference.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.userinfo.AppPhoneUidListener;

final class LongIntArrayRunnable implements Runnable
{
    final AppPhoneUidListener listener;
    final long[] ids;
    final int[] states;

    LongIntArrayRunnable(AppPhoneUidListener listener, long[] ids, int[] status)
    {
        this.listener = listener;
        this.ids = ids;
        this.states = status;
    }

    @Override
    public final void run()
    {
        try
        {
            this.listener.onPhoneUidChanged(this.ids, this.states);
            return;
        }
        catch (RemoteException e)
        {
            // A RemoteException is printed and swallowed.
            e.printStackTrace();
        }
    }
}
