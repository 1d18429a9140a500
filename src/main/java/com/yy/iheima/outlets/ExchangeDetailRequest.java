package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.exchange.IExchangeManager;
import com.yy.sdk.service.ResultListenerStub;

/**
 * On onCompleted it asks for the picture, answered to PicsPlayCallback. On onFailed it reports
 * onFailure to the listener.
 */
final class ExchangeDetailRequest extends ResultListenerStub {
	final IExchangeManager manager;
	final String picId;
	final ActionListener callback;

	ExchangeDetailRequest(IExchangeManager manager,
			String picId, ActionListener callback) {
		super();
		this.manager = manager;
		this.picId = picId;
		this.callback = callback;
	}

	public final void onCompleted() {
		try {
			this.manager.getPic(this.picId,
					new PicsPlayCallback(this));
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
