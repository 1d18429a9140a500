package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.exchange.IExchangeManager;
import com.yy.sdk.service.ResultListenerStub;

final class PicUploadCallback extends ResultListenerStub {
    final IExchangeManager exchange;
    final String picId;
    final ActionListener target;

    PicUploadCallback(IExchangeManager exchange, String picId, ActionListener target) {
        this.exchange = exchange;
        this.picId = picId;
        this.target = target;
    }

    @Override
    public final void onFailed(int reason) {
        ExchangeApi.notifyFailure(this.target);
    }

    @Override
    public final void onCompleted() {
        // A RemoteException is reported to the target as a failure.
        try {
            // The mark call is keyed by picId and carries a ServiceStatusCallback wrapping
            // this object.
            this.exchange.markPic(this.picId, new ServiceStatusCallback(this));
        } catch (RemoteException e) {
            ExchangeApi.notifyFailure(this.target);
        }
    }
}
