/*
 * Holds the arguments of a share-to-users call until linkd reports the connection ready. It then
 * calls the manager's shareToUsers with an ExchangeBatchCallback that relays the outcome to the
 * listener.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.exchange.IExchangeManager;
import com.yy.sdk.service.ResultListenerStub;

final class ExchangeBatchRequest extends ResultListenerStub {
	final IExchangeManager manager;
	final int[] ids;
	/**
	 * Passed as the operation argument of shareToUsers.
	 */
	final int type;
	final String oriPath;
	final String thumbPath;
	final String message;
	final ProgressListener callback;

	ExchangeBatchRequest(IExchangeManager manager, int[] ids,
			int type, String oriPath, String thumbPath, String message,
			ProgressListener callback) {
		super();
		this.manager = manager;
		this.ids = ids;
		this.type = type;
		this.oriPath = oriPath;
		this.thumbPath = thumbPath;
		this.message = message;
		this.callback = callback;
	}

	public final void onCompleted() {
		try {
			this.manager.shareToUsers(this.ids, this.type, this.oriPath,
					this.thumbPath, this.message, new ExchangeBatchCallback(this));
		} catch (RemoteException e) {
			if (this.callback != null) {
				ExchangeApi.mainHandler.post(new FailureRunnable(this.callback));
			}
		}
	}

	/**
	 * Any linkd failure becomes onFailure. The reason is unused.
	 */
	public final void onFailed(int reason) {
		if (this.callback != null) {
			ExchangeApi.mainHandler.post(new FailureRunnable(this.callback));
		}

	}
}
