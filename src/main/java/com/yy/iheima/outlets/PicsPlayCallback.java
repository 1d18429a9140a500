package com.yy.iheima.outlets;

import com.yy.sdk.service.ResultListenerStub;

/**
 * Relays the service result to the request's callback: completion reports success, and any
 * progress call reports failure.
 */
final class PicsPlayCallback extends ResultListenerStub {
    final ExchangeDetailRequest owner;

    PicsPlayCallback(ExchangeDetailRequest owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(int current) {
        ExchangeApi.notifyFailure(this.owner.callback);
    }

    @Override
    public final void onCompleted() {
        ExchangeApi.notifySuccess(this.owner.callback);
    }
}
