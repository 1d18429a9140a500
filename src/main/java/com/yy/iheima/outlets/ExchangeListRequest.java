package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.exchange.IExchangeManager;
import com.yy.sdk.service.ResultListenerStub;

/**
 * ids is kept by reference. On onCompleted it calls sharePicture; on onProgress it reports
 * onFailure.
 */
final class ExchangeListRequest extends ResultListenerStub {
	final IExchangeManager manager;
	final int[] ids;
	final String fromCurrency;
	final String toCurrency;
	final String amount;
	final ProgressListener callback;

	ExchangeListRequest(IExchangeManager manager, int[] ids, String fromCurrency,
			String toCurrency, String amount, ProgressListener callback) {
		super();
		this.manager = manager;
		this.ids = ids;
		this.fromCurrency = fromCurrency;
		this.toCurrency = toCurrency;
		this.amount = amount;
		this.callback = callback;
	}

	public final void onCompleted() {
		try {
			this.manager.sharePicture(this.ids, this.fromCurrency,
					this.toCurrency, this.amount,
					new ExchangeListCallback(this));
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
