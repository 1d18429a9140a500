package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.exchange.IExchangeManager;
import com.yy.sdk.service.ResultListenerStub;

/**
 * First stage of a share. On completion the stored arguments go to shareToChat, whose events
 * ExchangeStringCallback forwards to callback.
 */
final class ExchangeStringRequest extends ResultListenerStub {
    final ProgressListener callback;
    final String extra;
    final String key;
    final int mode;
    final String name;
    final IExchangeManager shareManager;
    final String value;

    ExchangeStringRequest(IExchangeManager iExchangeManager, int i, String str, String str2, String str3, String str4, ProgressListener progressListener) {
        this.shareManager = iExchangeManager;
        this.mode = i;
        this.key = str;
        this.name = str2;
        this.extra = str3;
        this.value = str4;
        this.callback = progressListener;
    }

    @Override
    public final void onCompleted() {
        try {
            this.shareManager.shareToChat(this.mode, this.key, this.name, this.extra, this.value, new ExchangeStringCallback(this));
        } catch (RemoteException e) {
            ExchangeApi.notifyFailure(this.callback);
        }
    }

    @Override
    public final void onProgress(int percent) {
        // Progress during the first stage is reported without the percent value.
        ExchangeApi.notifyFailure(this.callback);
    }
}
