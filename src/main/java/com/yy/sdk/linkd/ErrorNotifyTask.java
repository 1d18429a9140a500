/*
 * Reports failure code 13 to LinkdManager.serviceCallback. This is the same code ConnTimeoutTask
 * uses. A RemoteException is printed and not rethrown.
 */
package com.yy.sdk.linkd;

import android.os.RemoteException;

final class ErrorNotifyTask implements Runnable {
	final LinkdManager linkd;
	
	ErrorNotifyTask(final LinkdManager linkdManager) {
		this.linkd = linkdManager;
	}
	
	@Override
	public final void run() {
		try {							
		    this.linkd.serviceCallback.onFailed(13);
		} catch (RemoteException e) {
		    e.printStackTrace();
		}
	}
}
