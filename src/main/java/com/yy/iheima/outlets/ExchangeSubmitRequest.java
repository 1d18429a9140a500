package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.exchange.IExchangeManager;
import com.yy.sdk.service.ResultListenerStub;

/**
 * Fields go to putBackToSquare in constructor order. putBackToSquare's int orderId lands in kind.
 */
final class ExchangeSubmitRequest extends ResultListenerStub {
	final IExchangeManager manager;
	final int kind;
	final String orderId;
	final String currency;
	final String remark;
	final int count;
	final ActionListener callback;

	ExchangeSubmitRequest(IExchangeManager manager,
			int kind, String orderId, String currency, String remark,
			int count, ActionListener callback) {
		super();
		this.manager = manager;
		this.kind = kind;
		this.orderId = orderId;
		this.currency = currency;
		this.remark = remark;
		this.count = count;
		this.callback = callback;
	}

	public final void onCompleted() {
		try {
			this.manager.putBackToSquare(this.kind, this.orderId, this.currency,
					this.remark, this.count, new ExchangeSubmitCallback(this));
		} catch (RemoteException e) {
			if (this.callback != null) {
				ExchangeApi.mainHandler.post(new FailureRunnable(this.callback));
			}
		}
	}

	/**
	 * Any linkd progress report becomes onFailure. The value is ignored.
	 */
	public final void onProgress(int progress) {
		if (this.callback != null) {
			ExchangeApi.mainHandler.post(new FailureRunnable(this.callback));
		}

	}
}
