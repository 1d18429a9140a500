package com.yy.iheima.outlets;

import com.yy.sdk.service.ExchangeSendListenerStub;

/**
 * Start and progress reach ExchangeApi with only the parent's callback. Errors also carry their
 * code.
 */
final class ExchangeStringCallback extends ExchangeSendListenerStub {
    final ExchangeStringRequest parent;

    ExchangeStringCallback(ExchangeStringRequest exchangeStringRequest) {
        this.parent = exchangeStringRequest;
    }

    @Override
    public final void onStart() {
        ExchangeApi.notifySuccess(this.parent.callback);
    }

    @Override
    public final void onError(int code) {
        ExchangeApi.notifyProgress(this.parent.callback, code);
    }

    @Override
    public final void onProgress(int percent) {
        ExchangeApi.notifyFailure(this.parent.callback);
    }
}
