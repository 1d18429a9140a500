/*
 * Relays a page result from the manager to the main thread as a FetchResultRunnable.
 */
package com.yy.iheima.outlets;

import java.util.List;

import com.yy.sdk.module.exchange.GetPicListenerStub;

final class ExchangeFetchCallback extends GetPicListenerStub {
	final ExchangeFetchRequest owner;

	ExchangeFetchCallback(ExchangeFetchRequest owner) {
		super();
		this.owner = owner;
	}

	/**
	 * The third argument becomes the runnable's total; nothing is posted when the listener is
	 * null.
	 */
	public final void onPicListReady(int code, List list, int obj) {
		if (this.owner.callback != null) {
			ExchangeApi.mainHandler.post(new FetchResultRunnable(this, code,
					list, obj));
		}

	}
}
