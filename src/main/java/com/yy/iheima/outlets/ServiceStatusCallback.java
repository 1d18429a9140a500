package com.yy.iheima.outlets;

import com.yy.sdk.service.ResultListenerStub;

/**
 * Forwards both events to ExchangeApi with owner.target. The failure reason is not passed on.
 */
final class ServiceStatusCallback extends ResultListenerStub
{
    final PicUploadCallback owner;

    ServiceStatusCallback(PicUploadCallback parent)
    {
        super();
        this.owner = parent;
    }

    @Override
    public final void onCompleted()
    {
        ExchangeApi.notifySuccess(this.owner.target);
    }

    @Override
    public final void onFailed(int reason)
    {
        ExchangeApi.notifyFailure(this.owner.target);
    }
}
