/*
 * Wraps a ResultListener as a binder stub, passing onCompleted, and onFailed with its reason,
 * straight through; any RemoteException the target throws reaches the caller.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.service.ResultListener;
import com.yy.sdk.service.ResultListenerStub;

final class ServiceCallbackAdapter extends ResultListenerStub {
	final ResultListener callback;

	ServiceCallbackAdapter(ResultListener target) {
		super();
		this.callback = target;
	}

	public final void onCompleted() throws RemoteException {
		this.callback.onCompleted();
	}

	public final void onFailed(int reason) throws RemoteException {
		this.callback.onFailed(reason);
	}
}
