/*
 * Mirror of SleepTask: while holding the LinkdManager lock, it clears the loggedIn sleep flag.
 */
package com.yy.sdk.linkd;

import com.yy.sdk.util.Logger;

final class WakeupTask implements Runnable {
	final LinkdManager linkd;
	
	WakeupTask(final LinkdManager linkdManager) {
		this.linkd = linkdManager;
	}
	
	@Override
	public final void run() {
		synchronized (this.linkd) {
			Logger.info("yysdk-linkd", "[linkd]system wakeup.");			
			
			// Acts only when the flag is set, so a wakeup without an earlier sleep is a no-op.
			if (this.linkd.loggedIn) {
				this.linkd.loggedIn = false;

				if (this.linkd.isConnected()) {
					// The live connection is told of the change only when connected, as SleepTask
					// does.
					this.linkd.loginConn.onNetworkChanged();
				}
				if (this.linkd.pushListener != null) {
					this.linkd.pushListener.onWakeup();
				}
			}			
		}	
	}
}
