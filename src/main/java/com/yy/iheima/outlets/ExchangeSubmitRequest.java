/*
 * Second step of ExchangeApi.putBackToSquare. It carries an owner id, two URLs, the message and
 * exchangeCount until linkd calls back, then issues the manager call with an
 * ExchangeSubmitCallback. Its listener is a plain ActionListener, so it gets success and failure
 * but never progress.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.exchange.IExchangeManager;
import com.yy.sdk.service.ResultListenerStub;

/**
 * Fields go to putBackToSquare in constructor order.
 */
final class ExchangeSubmitRequest extends ResultListenerStub {
	final IExchangeManager manager;
	/**
	 * An int id passed straight to the manager, not a reference to another object.
	 */
	final int owner;
	final String oriUrl;
	final String thumbUrl;
	final String message;
	final int exchangeCount;
	final ActionListener callback;

	ExchangeSubmitRequest(IExchangeManager manager,
			int owner, String oriUrl, String thumbUrl, String message,
			int exchangeCount, ActionListener callback) {
		super();
		this.manager = manager;
		this.owner = owner;
		this.oriUrl = oriUrl;
		this.thumbUrl = thumbUrl;
		this.message = message;
		this.exchangeCount = exchangeCount;
		this.callback = callback;
	}

	public final void onCompleted() {
		try {
			this.manager.putBackToSquare(this.owner, this.oriUrl, this.thumbUrl,
					this.message, this.exchangeCount, new ExchangeSubmitCallback(this));
		} catch (RemoteException e) {
			if (this.callback != null) {
				ExchangeApi.mainHandler.post(new FailureRunnable(this.callback));
			}
		}
	}

	/**
	 * Any linkd failure becomes onFailure. The reason is ignored.
	 */
	public final void onFailed(int reason) {
		if (this.callback != null) {
			ExchangeApi.mainHandler.post(new FailureRunnable(this.callback));
		}

	}
}
