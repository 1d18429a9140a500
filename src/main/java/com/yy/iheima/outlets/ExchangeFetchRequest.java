package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.exchange.IExchangeManager;
import com.yy.sdk.service.ResultListenerStub;

/**
 * On onCompleted it requests the list with page and pageSize. Failure reaches the
 * ContactQueryListener only as onEnd.
 */
final class ExchangeFetchRequest extends ResultListenerStub {
	final IExchangeManager manager;
	final String currency;
	final int page;
	final int pageSize;
	final ContactQueryListener callback;

	ExchangeFetchRequest(IExchangeManager manager, String currency, 
			int page, int pageSize, ContactQueryListener callback) {
		super();
		this.manager = manager;
		this.currency = currency;
		this.page = page;
		this.pageSize = pageSize;
		this.callback = callback;
	}

	public final void onCompleted() {
		try {
			this.manager.getPicList(this.currency, this.page, this.pageSize,
					new ExchangeFetchCallback(this));
		} catch (RemoteException e) {
			if (this.callback != null) {
				ExchangeApi.mainHandler.post(new FetchFailureRunnable(this));
			}
		}

	}

	public final void onProgress(int progress) {
		if (this.callback != null) {
			// FetchFailureRunnable reads callback from this request, so the request is passed
			// instead of the listener.
			ExchangeApi.mainHandler.post(new FetchFailureRunnable(this));
		}

	}
}
