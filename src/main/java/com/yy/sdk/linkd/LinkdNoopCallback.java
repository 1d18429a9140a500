/*
 * Result listener that ignores completion and failure alike; onDisconnected passes it to
 * connectWithPassword when it logs in again by itself.
 */
package com.yy.sdk.linkd;

import android.os.IBinder;

import com.yy.sdk.service.ResultListener;

final class LinkdNoopCallback implements ResultListener {
    final LinkdManager manager;

    LinkdNoopCallback(LinkdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onFailed(int stat) {
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
