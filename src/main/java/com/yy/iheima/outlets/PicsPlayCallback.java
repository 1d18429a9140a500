package com.yy.iheima.outlets;

import com.yy.sdk.service.ResultListenerStub;

/**
 * Relays the service result to the request's callback: completion reports success, and any
 * onFailed call reports failure.
 */
final class PicsPlayCallback extends ResultListenerStub {
    final ExchangeDetailRequest owner;

    PicsPlayCallback(ExchangeDetailRequest owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailed(int reason) {
        ExchangeApi.notifyFailure(this.owner.callback);
    }

    @Override
    public final void onCompleted() {
        ExchangeApi.notifySuccess(this.owner.callback);
    }
}
