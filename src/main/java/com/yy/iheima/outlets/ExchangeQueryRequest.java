/*
 * Second step of ExchangeApi.uploadPicture. It keeps the two paths, the message and the listener,
 * and once linkd is ready it starts the upload with an ExchangeQueryCallback that turns its events
 * into listener calls.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.exchange.IExchangeManager;
import com.yy.sdk.service.ResultListenerStub;

/**
 * linkd connect callback. onCompleted issues uploadPicture. Any onFailed becomes onFailure for
 * the listener.
 */
final class ExchangeQueryRequest extends ResultListenerStub {
	final IExchangeManager manager;
	final String oriPath;
	final String thumbPath;
	final String message;
	final ProgressListener callback;

	ExchangeQueryRequest(IExchangeManager manager, String oriPath,
			String thumbPath, String message, ProgressListener callback2) {
		super();
		this.manager = manager;
		this.oriPath = oriPath;
		this.thumbPath = thumbPath;
		this.message = message;
		this.callback = callback2;
	}

	public final void onCompleted() {
		try {
			this.manager.uploadPicture(this.oriPath, this.thumbPath,
					this.message, new ExchangeQueryCallback(this));
		} catch (RemoteException e) {
			if (this.callback != null) {
				ExchangeApi.mainHandler.post(new FailureRunnable(this.callback));
			}
		}

	}

	/**
	 * The reason is ignored. Every call reports failure.
	 */
	public final void onFailed(int reason) {
		if (this.callback != null) {
			ExchangeApi.mainHandler.post(new FailureRunnable(this.callback));
		}

	}
}
