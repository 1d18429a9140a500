package com.yy.iheima.outlets;

import com.yy.sdk.service.ExchangeSendListenerStub;

/**
 * Posts to the main thread: onStart becomes onSuccess, onError becomes onFailure, and
 * onProgress keeps its value and name. Nothing is posted when the callback is null.
 */
final class ExchangeListCallback extends ExchangeSendListenerStub {
	final ExchangeListRequest owner;

	ExchangeListCallback(ExchangeListRequest owner) {
		super();
		this.owner = owner;
	}

	public final void onStart() {
		if (this.owner.callback != null) {
			ExchangeApi.mainHandler
					.post(new SuccessRunnable(this.owner.callback));
		}

	}

	public final void onError(int errorCode) {
		if (this.owner.callback != null) {
			ExchangeApi.mainHandler
					.post(new FailureRunnable(this.owner.callback));
		}

	}

	public final void onProgress(int progress) {
		if (this.owner.callback != null) {
			ExchangeApi.mainHandler.post(new ProgressRunnable(
					this.owner.callback, progress));
		}

	}
}
