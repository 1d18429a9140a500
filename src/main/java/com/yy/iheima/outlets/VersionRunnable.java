/*
 * Delivers an AppVersion to CheckVersionListener.onVersion when run, posted on the main thread by
 * CallbackPoster.postVersion.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.config.AppVersion;
import com.yy.sdk.lbs.CheckVersionListener;

final class VersionRunnable implements Runnable
{
    final CheckVersionListener callback;
    final AppVersion version;

    VersionRunnable(CheckVersionListener lst, AppVersion version)
    {
        this.callback = lst;
        this.version = version;
    }

    @Override
    public final void run()
    {
        try
        {
            this.callback.onVersion(this.version);
            return;
        }
        catch (RemoteException e)
        {
            // A RemoteException is printed and swallowed.
            e.printStackTrace();
        }
    }
}
