package com.yy.iheima.outlets;

import com.yy.sdk.service.ExchangeSendListenerStub;

/**
 * Start and errors reach ExchangeApi with only the parent's callback. Progress also carries its
 * value.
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
    public final void onProgress(int progress) {
        ExchangeApi.notifyProgress(this.parent.callback, progress);
    }

    @Override
    public final void onError(int errorCode) {
        ExchangeApi.notifyFailure(this.parent.callback);
    }
}
