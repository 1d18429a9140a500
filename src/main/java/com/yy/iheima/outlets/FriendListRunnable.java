/*
 * Delivers a relation update to onRelationsUpdated on the main thread, as posted by
 * CallbackPoster.postFriendList. The constructor arguments keep their order in that call, so code
 * is the poster's lastUpdate.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.friend.AppContactRelationListener;

final class FriendListRunnable implements Runnable
{
    /**
     * The arrays are held by reference and not copied, so changes made to them before run are seen
     * by the listener.
     */
    final String[] aliases;
    final byte[] data;
    final AppContactRelationListener friend;
    final int code;
    final long[] uids;
    final String[] names;
    final int[] states;

    FriendListRunnable(AppContactRelationListener friend, int code, long[] uids, int[] states, String[] names, String[] aliases, byte[] data)
    {
        this.friend = friend;
        this.code = code;
        this.uids = uids;
        this.states = states;
        this.names = names;
        this.aliases = aliases;
        this.data = data;
    }

    @Override
    public final void run()
    {
        try
        {
            this.friend.onRelationsUpdated(this.code, this.uids, this.states, this.names, this.aliases, this.data);
            return;
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
    }
}
