/*
 * Enters the sleep state while holding the LinkdManager lock. It uses the loggedIn field as the
 * sleep flag, which this task sets true and WakeupTask sets false.
 */
package com.yy.sdk.linkd;

import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.Logger;

final class SleepTask implements Runnable {
	final LinkdManager linkd;
	
	SleepTask(final LinkdManager linkdManager) {
		this.linkd = linkdManager;
	}
	
	@Override
	public final void run() {
		synchronized (this.linkd) {
			Logger.info("yysdk-linkd", "[linkd]system enter sleep.");
			SdkLog.log("yysdk-linkd", "[linkd]system enter sleep.");
			// Only the change from awake to asleep does any work, so repeated sleep events leave
			// the connection and listener alone.
			if (!this.linkd.loggedIn) {
				this.linkd.loggedIn = true;
				
				if (this.linkd.isConnected()) {
					// The live connection is told via onNetworkChanged only when connected, so no
					// call is made while disconnected.
					this.linkd.loginConn.onNetworkChanged();
				}
				
				if (this.linkd.pushListener != null) {
					this.linkd.pushListener.onSleep();
				}
			}
		}
	}
}
