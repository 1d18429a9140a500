/*
 * Second step of ExchangeApi.sharePicture. Once linkd signals completion, it forwards the stored
 * ids, paths and message to the manager, together with an ExchangeListCallback that reports start,
 * errors and progress.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.exchange.IExchangeManager;
import com.yy.sdk.service.ResultListenerStub;

/**
 * ids is kept by reference. On onCompleted it calls sharePicture; on onFailed it reports
 * onFailure.
 */
final class ExchangeListRequest extends ResultListenerStub {
	final IExchangeManager manager;
	final int[] ids;
	final String oriPath;
	final String thumbPath;
	final String message;
	/**
	 * May be null, in which case no outcome is reported at all.
	 */
	final ProgressListener callback;

	ExchangeListRequest(IExchangeManager manager, int[] ids, String oriPath,
			String thumbPath, String message, ProgressListener callback) {
		super();
		this.manager = manager;
		this.ids = ids;
		this.oriPath = oriPath;
		this.thumbPath = thumbPath;
		this.message = message;
		this.callback = callback;
	}

	public final void onCompleted() {
		try {
			this.manager.sharePicture(this.ids, this.oriPath,
					this.thumbPath, this.message,
					new ExchangeListCallback(this));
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
