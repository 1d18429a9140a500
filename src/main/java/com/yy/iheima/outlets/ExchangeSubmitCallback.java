package com.yy.iheima.outlets;

import com.yy.sdk.service.ExchangeSendListenerStub;

/**
 * Posts to the main thread: onStart becomes onSuccess and onError becomes onFailure. onProgress
 * produces no listener call.
 */
final class ExchangeSubmitCallback extends ExchangeSendListenerStub {
	final ExchangeSubmitRequest owner;

	ExchangeSubmitCallback(ExchangeSubmitRequest owner) {
		super();
		this.owner = owner;
	}

	public final void onStart() {
		if (this.owner.callback != null) {
			ExchangeApi.mainHandler.post(new SuccessRunnable(
					this.owner.callback));
		}

	}

	public final void onError(int errorCode) {
		if (this.owner.callback != null) {
			ExchangeApi.mainHandler.post(new FailureRunnable(
					this.owner.callback));
		}

	}

	public final void onProgress(int progress) {
	}
}
