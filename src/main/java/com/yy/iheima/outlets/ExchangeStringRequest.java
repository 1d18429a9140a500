/*
 * Shares content into a chat in two stages: when the first-stage listener completes, shareToChat
 * is sent with the stored cid, paths, message and shared value. An ExchangeStringCallback then
 * turns start, progress and error into ExchangeApi calls on the same ProgressListener, so the
 * caller hears of success, progress and failure.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.exchange.IExchangeManager;
import com.yy.sdk.service.ResultListenerStub;

final class ExchangeStringRequest extends ResultListenerStub {
    final ProgressListener callback;
    final String message;
    final String oriPath;
    final int cid;
    final String thumbPath;
    final IExchangeManager shareManager;
    final String shared;

    ExchangeStringRequest(IExchangeManager iExchangeManager, int cid, String oriPath, String thumbPath, String message, String shared, ProgressListener progressListener) {
        this.shareManager = iExchangeManager;
        this.cid = cid;
        this.oriPath = oriPath;
        this.thumbPath = thumbPath;
        this.message = message;
        this.shared = shared;
        this.callback = progressListener;
    }

    @Override
    public final void onCompleted() {
        try {
            this.shareManager.shareToChat(this.cid, this.oriPath, this.thumbPath, this.message, this.shared, new ExchangeStringCallback(this));
        } catch (RemoteException e) {
            // A failed remote send ends the request as a failure, since no second-stage callback
            // will come.
            ExchangeApi.notifyFailure(this.callback);
        }
    }

    @Override
    public final void onFailed(int reason) {
        // A failure during the first stage is reported without the reason.
        ExchangeApi.notifyFailure(this.callback);
    }
}
