package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.exchange.IExchangeManager;
import com.yy.sdk.service.ResultListenerStub;

/**
 * Fields go to sendToChat in constructor order. sendToChat's int orderId lands in kind.
 */
final class ExchangeModifyRequest extends ResultListenerStub {
	final IExchangeManager manager;
	final int kind;
	final String orderId;
	final String currency;
	final String remark;
	final String reference;
	final ProgressListener callback;

	ExchangeModifyRequest(IExchangeManager manager,
			int kind, String orderId, String currency, String remark,
			String reference, ProgressListener callback) {
		super();
		this.manager = manager;
		this.kind = kind;
		this.orderId = orderId;
		this.currency = currency;
		this.remark = remark;
		this.reference = reference;
		this.callback = callback;
	}

	public final void onCompleted() {
		try {
			this.manager.sendToChat(this.kind, this.orderId, this.currency,
					this.remark, this.reference, new ExchangeModifyCallback(
							this));
		} catch (RemoteException e) {
			if (this.callback != null) {
				ExchangeApi.mainHandler.post(new FailureRunnable(this.callback));
			}
		}
	}

	/**
	 * Any linkd progress report becomes onFailure for the listener. The value is ignored.
	 */
	public final void onProgress(int progress) {
		if (this.callback != null) {
			ExchangeApi.mainHandler.post(new FailureRunnable(this.callback));
		}

	}
}
