package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.exchange.IExchangeManager;
import com.yy.sdk.service.ResultListenerStub;

/**
 * First stage of a two-step send. When it completes, the picture is sent with the stored
 * arguments, and ExchangeRequestCallback reports the second stage to callback.
 */
final class ExchangeRequest extends ResultListenerStub
{
    final ActionListener callback;
    final String data;
    final int flags;
    final IExchangeManager exchange;
    final String key;
    final int mode;

    ExchangeRequest(IExchangeManager principal, int i, String str, int i2, String str2, ActionListener actionListener)
    {
        super();
        this.exchange = principal;
        this.mode = i;
        this.key = str;
        this.flags = i2;
        this.data = str2;
        this.callback = actionListener;
    }

    @Override
    public final void onCompleted()
    {
        try
        {
            this.exchange.complainPic(this.mode, this.key, this.flags, this.data, new ExchangeRequestCallback(this));
            return;
        }
        catch (RemoteException e)
        {
            ExchangeApi.notifyFailure(this.callback);
            return;
        }
    }

    @Override
    public final void onProgress(int progress)
    {
        // Only callback is passed here, not the progress value.
        ExchangeApi.notifyFailure(this.callback);
    }
}
