/*
 * Result listener for the client's init operation that only logs success or failure; asBinder
 * returns null, so no binder backs it.
 */
package com.yy.sdk.app;

import android.os.IBinder;

import com.yy.iheima.util.Logger;
import com.yy.sdk.service.ResultListener;

final class InitCallback implements ResultListener {

    final ClientImpl owner;

    InitCallback(ClientImpl owner) {
        this.owner = owner;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onCompleted() {
        Logger.info("yymeet-biz", "init op success");
    }

    @Override
    public void onFailed(int error) {
        Logger.info("yymeet-biz", "init op failed");
    }
}
