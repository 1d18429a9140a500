/*
 * A ResultListener that ignores both outcomes. Its asBinder returns null, so it works only as a
 * local object.
 */
package com.yy.sdk.linkd;

import android.os.IBinder;

import com.yy.sdk.service.ResultListener;

final class EmptyConnectCallback implements ResultListener {
	final LinkdManager linkd;
	
	EmptyConnectCallback(final LinkdManager linkdManager) {
		this.linkd = linkdManager;
	}
	
	@Override
	public final void onCompleted() {
		
	}

	@Override
	public final void onFailed(final int died) {
		
	}

	@Override
	public final IBinder asBinder() {
		return null;
	}
}
