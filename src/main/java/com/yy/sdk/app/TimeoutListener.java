package com.yy.sdk.app;

import android.os.IBinder;

import com.yy.sdk.service.ResultListener;

/**
 * asBinder returns null, so when passed through ClientProxy this listener goes out as a null
 * binder.
 */
final class TimeoutListener implements ResultListener {
    final ClientImpl owner;
    final long time;

    TimeoutListener(ClientImpl owner, long time) {
        this.owner = owner;
        this.time = time;
    }

    @Override // ResultListener
    public final IBinder asBinder() {
        return null;
    }

    @Override // ResultListener
    public final void onFailed(int reason) {
    }

    /**
     * On completion the time given to the constructor is stored as the login timestamp. Failure
     * reports are ignored.
     */
    @Override // ResultListener
    public final void onCompleted() {
        owner.configService.setLoginTS(time);
    }
}
