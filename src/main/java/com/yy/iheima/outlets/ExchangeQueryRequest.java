package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.exchange.IExchangeManager;
import com.yy.sdk.service.ResultListenerStub;

/**
 * linkd connect callback. onCompleted issues uploadPicture. Any onProgress becomes onFailure for
 * the listener.
 */
final class ExchangeQueryRequest extends ResultListenerStub {
	final IExchangeManager manager;
	final String fromCurrency;
	final String toCurrency;
	final String amount;
	final ProgressListener callback;

	ExchangeQueryRequest(IExchangeManager manager, String fromCurrency,
			String toCurrency, String amount, ProgressListener callback2) {
		super();
		this.manager = manager;
		this.fromCurrency = fromCurrency;
		this.toCurrency = toCurrency;
		this.amount = amount;
		this.callback = callback2;
	}

	public final void onCompleted() {
		try {
			this.manager.uploadPicture(this.fromCurrency, this.toCurrency,
					this.amount, new ExchangeQueryCallback(this));
		} catch (RemoteException e) {
			if (this.callback != null) {
				ExchangeApi.mainHandler.post(new FailureRunnable(this.callback));
			}
		}

	}

	/**
	 * The progress value is ignored. Every call reports failure.
	 */
	public final void onProgress(int progress) {
		if (this.callback != null) {
			ExchangeApi.mainHandler.post(new FailureRunnable(this.callback));
		}

	}
}
