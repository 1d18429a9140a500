/*
 * Relays each reply to a full-sync request to the optional outer listener, then removes that
 * reply's sequence from the set fullSync waits on and wakes it. Both reply kinds, relation data
 * and result code, end the wait for their sequence the same way.
 */
package com.yy.iheima.fgservice;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.module.friend.AppContactRelationListener;

import java.util.HashSet;

/**
 * Bridge the {@link com.yy.sdk.module.friend.AppContactRelationListener} provided by
 * {@link com.yy.iheima.fgservice.ContactSyncManager} and an outer-listener
 */
final class SyncCallback implements AppContactRelationListener{
    final ContactSyncManager manager;
    final AppContactRelationListener listener;
    final HashSet pendingSeqs;

    SyncCallback(ContactSyncManager mgr, AppContactRelationListener l, HashSet s) {
        manager = mgr;
        listener = l;
        pendingSeqs = s;
    }

    @Override
    public final void onRelationsUpdated(int seq, long[] friends, int[] ages, String[] names, String[] urls, byte[] statuses) throws RemoteException {
        // The outer listener is called before the set is touched, so fullSync can resume only
        // after it returns.
        if (listener != null) {
            listener.onRelationsUpdated(seq, friends, ages, names, urls, statuses);
        }

        synchronized (pendingSeqs) {
            pendingSeqs.remove(seq);
            pendingSeqs.notify();
        }
    }

    @Override
    public final void onRelationResult(int seq, int error) throws RemoteException {
        if (listener != null) {
            listener.onRelationResult(seq, error);
        }

        synchronized (pendingSeqs) {
            pendingSeqs.remove(seq);
            pendingSeqs.notify();
        }
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}
