/*
 * Runs a picture complaint in two stages: this object first serves as the result listener of an
 * earlier step, and only when that step completes does it send complainPic with the stored
 * offender, picture id, type and text. The second-stage result comes back through an
 * ExchangeRequestCallback, which reports to the same ActionListener through ExchangeApi.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.exchange.IExchangeManager;
import com.yy.sdk.service.ResultListenerStub;

final class ExchangeRequest extends ResultListenerStub
{
    final ActionListener callback;
    final String text;
    final int complainType;
    final IExchangeManager exchange;
    final String picId;
    final int offenderUid;

    ExchangeRequest(IExchangeManager principal, int offenderUid, String picId, int complainType, String text, ActionListener actionListener)
    {
        super();
        this.exchange = principal;
        this.offenderUid = offenderUid;
        this.picId = picId;
        this.complainType = complainType;
        this.text = text;
        this.callback = actionListener;
    }

    @Override
    public final void onCompleted()
    {
        try
        {
            this.exchange.complainPic(this.offenderUid, this.picId, this.complainType, this.text, new ExchangeRequestCallback(this));
            return;
        }
        catch (RemoteException e)
        {
            // If complainPic cannot be sent, the caller still hears of it as a failure, because no
            // second-stage callback will follow.
            ExchangeApi.notifyFailure(this.callback);
            return;
        }
    }

    @Override
    public final void onFailed(int reason)
    {
        // Only callback is passed here, not the reason.
        ExchangeApi.notifyFailure(this.callback);
    }
}
