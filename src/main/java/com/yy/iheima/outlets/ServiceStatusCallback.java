package com.yy.iheima.outlets;

import com.yy.sdk.service.ResultListenerStub;

/**
 * Forwards both events to ExchangeApi with owner.target. The progress value is not passed on.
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
    public final void onProgress(int progress)
    {
        ExchangeApi.notifyFailure(this.owner.target);
    }
}
