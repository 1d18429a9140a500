package com.yy.iheima.outlets;

import com.yy.sdk.service.ResultListenerStub;

/**
 * Second stage of ExchangeRequest. Completion and failure both go to the parent's callback,
 * without the failure reason.
 */
final class ExchangeRequestCallback extends ResultListenerStub
{
    final ExchangeRequest parent;

    ExchangeRequestCallback(ExchangeRequest parent)
    {
        super();
        this.parent = parent;
    }

    @Override
    public final void onCompleted()
    {
        ExchangeApi.notifySuccess(this.parent.callback);
    }

    @Override
    public final void onFailed(int reason)
    {
        ExchangeApi.notifyFailure(this.parent.callback);
    }
}
