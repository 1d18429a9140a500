/*
 * Second step of ExchangeApi.getPicList: it holds the page parameters until linkd calls back, then
 * runs the list query with an ExchangeFetchCallback.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.exchange.IExchangeManager;
import com.yy.sdk.service.ResultListenerStub;

/**
 * On onCompleted it requests the list with lastPicId, count and pageOffset. Failure reaches the
 * ContactQueryListener only as onEnd.
 */
final class ExchangeFetchRequest extends ResultListenerStub {
	final IExchangeManager manager;
	final String lastPicId;
	final int count;
	final int pageOffset;
	/**
	 * May be null; each post in this class checks it, because FetchFailureRunnable does not.
	 */
	final ContactQueryListener callback;

	ExchangeFetchRequest(IExchangeManager manager, String lastPicId, 
			int count, int pageOffset, ContactQueryListener callback) {
		super();
		this.manager = manager;
		this.lastPicId = lastPicId;
		this.count = count;
		this.pageOffset = pageOffset;
		this.callback = callback;
	}

	public final void onCompleted() {
		try {
			this.manager.getPicList(this.lastPicId, this.count, this.pageOffset,
					new ExchangeFetchCallback(this));
		} catch (RemoteException e) {
			if (this.callback != null) {
				ExchangeApi.mainHandler.post(new FetchFailureRunnable(this));
			}
		}

	}

	/**
	 * The reason code is dropped, so every linkd failure ends the fetch the same way.
	 */
	public final void onFailed(int reason) {
		if (this.callback != null) {
			ExchangeApi.mainHandler.post(new FetchFailureRunnable(this));
		}

	}
}
