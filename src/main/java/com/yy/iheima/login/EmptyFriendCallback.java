/*
 * Accepts contact-relation results and updates and discards all of them; asBinder returns null, so
 * no binder object backs this listener.
 */
package com.yy.iheima.login;

import android.os.IBinder;

import com.yy.sdk.module.friend.AppContactRelationListener;

/**
 * A dummy friend-relation callback.
 * 
 * @see LoginBySmsActivity
 */
final class EmptyFriendCallback implements AppContactRelationListener {

    @Override
    public void onRelationResult(int errorCode, int count) {
    }

    @Override
    public void onRelationsUpdated(int error, long[] uids, int[] relations,
            String[] alias, String[] flagString, byte[] attachData) {
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
