/*
 * Wraps a single IFindNeighborListener in a RemoteCallbackList and fans neighbor-search events out
 * to it: a refresh start, a list of found neighbors, or error code 13. Each notify method opens a
 * broadcast, calls every registered item, and closes the broadcast. A RemoteException from one
 * listener is printed and the loop carries on. After removeListener the list holds no callbacks,
 * so later notifications reach nobody.
 */
package com.yy.sdk.module.friend;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yy.sdk.protocol.friend.NeighborInfo;

import java.util.List;

public final class NeighborBroadcaster {
    private RemoteCallbackList mCallbacks;
    private IFindNeighborListener mListener;

    public NeighborBroadcaster(IFindNeighborListener listener) {
        this.mCallbacks = new RemoteCallbackList();
        this.mCallbacks.register(listener);
        this.mListener = listener;
    }

    public final void removeListener() {
        // Unregisters the same listener the constructor registered. This is the only one the list
        // ever holds.
        this.mCallbacks.unregister(this.mListener);
    }

    public final void notifyRefresh() {
        // beginBroadcast returns the current callback count. Each use is paired with the
        // finishBroadcast below before the next broadcast begins.
        int numOfListeners = this.mCallbacks.beginBroadcast();
        for (int i = 0; i < numOfListeners; i++) {
            IFindNeighborListener listener = (IFindNeighborListener) this.mCallbacks.getBroadcastItem(i);
            try {
                listener.onStart();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        this.mCallbacks.finishBroadcast();
    }

    public final void notifyNeighbors(List list) {
        NeighborInfo[] mNeighborArray = null;
        // A null or empty list makes listeners receive a null array, not an empty one.
        if (!(list == null || list.isEmpty())) {
            mNeighborArray = (NeighborInfo[]) list.toArray(new NeighborInfo[list.size()]);
        }
        int numOfListeners = this.mCallbacks.beginBroadcast();
        for (int i = 0; i < numOfListeners; i++) {
            IFindNeighborListener listener = (IFindNeighborListener) this.mCallbacks.getBroadcastItem(i);
            try {
                listener.onNeighborsFound(mNeighborArray);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        this.mCallbacks.finishBroadcast();
    }

    public final void notifyStateChanged() {
        int numOfListeners = this.mCallbacks.beginBroadcast();
        for (int i = 0; i < numOfListeners; i++) {
            IFindNeighborListener listener = (IFindNeighborListener) this.mCallbacks.getBroadcastItem(i);
            try {
                // The code is always 13 regardless of what triggered the call.
                listener.onError(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        this.mCallbacks.finishBroadcast();
    }
}
