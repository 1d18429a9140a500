/*
 * Second step of ExchangeApi.sendToChat. It waits for linkd's completion signal, then passes the
 * chat id, both paths, the message and the shared string to the manager, together with an
 * ExchangeModifyCallback.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.exchange.IExchangeManager;
import com.yy.sdk.service.ResultListenerStub;

/**
 * Fields go to sendToChat in constructor order.
 */
final class ExchangeModifyRequest extends ResultListenerStub {
	final IExchangeManager manager;
	final int cid;
	final String oriPath;
	final String thumbPath;
	final String message;
	final String shared;
	/**
	 * When null, every report from both this request and its ExchangeModifyCallback is suppressed.
	 */
	final ProgressListener callback;

	ExchangeModifyRequest(IExchangeManager manager,
			int cid, String oriPath, String thumbPath, String message,
			String shared, ProgressListener callback) {
		super();
		this.manager = manager;
		this.cid = cid;
		this.oriPath = oriPath;
		this.thumbPath = thumbPath;
		this.message = message;
		this.shared = shared;
		this.callback = callback;
	}

	public final void onCompleted() {
		try {
			this.manager.sendToChat(this.cid, this.oriPath, this.thumbPath,
					this.message, this.shared, new ExchangeModifyCallback(
							this));
		} catch (RemoteException e) {
			if (this.callback != null) {
				ExchangeApi.mainHandler.post(new FailureRunnable(this.callback));
			}
		}
	}

	/**
	 * Any linkd failure becomes onFailure for the listener. The reason is ignored.
	 */
	public final void onFailed(int reason) {
		if (this.callback != null) {
			ExchangeApi.mainHandler.post(new FailureRunnable(this.callback));
		}

	}
}
