/*
 * Delivers a result code and a relation value to AppContactRelationListener.onRelationResult when
 * run, and CallbackPoster.postFriendStatus posts it to the main thread.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.friend.AppContactRelationListener;

final class FriendIntPairRunnable implements Runnable
{
    final AppContactRelationListener friend;
    final int code;
    final int state;

    FriendIntPairRunnable(AppContactRelationListener l, int code, int state)
    {
        this.friend = l;
        this.code = code;
        this.state = state;
    }

    @Override
    public final void run()
    {
        try
        {
            this.friend.onRelationResult(this.code, this.state);
            return;
        }
        catch (RemoteException e)
        {
            // A RemoteException is printed and not rethrown.
            e.printStackTrace();
        }
    }
}
