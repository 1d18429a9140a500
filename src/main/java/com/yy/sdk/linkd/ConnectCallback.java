/*
 * Receives the result of a connect attempt. It cancels the pending timeout, records connectingConn
 * as connected or disconnected, calls startIfNeeded and reports the outcome. A failure with reason
 * 10 while the network is up and addresses remain is retried through RetryConnectTask instead of
 * reported, so the caller hears of a failure only once no retry is made.
 */
package com.yy.sdk.linkd;

import android.os.IBinder;

import com.yy.sdk.service.ResultListener;
import com.yy.sdk.util.Logger;
import com.yy.sdk.util.Md5Util;

final class ConnectCallback implements ResultListener {
	final LinkdManager linkd;
	
	ConnectCallback(final LinkdManager linkdManager) {
		this.linkd = linkdManager;
	}
	
	@Override
	public final IBinder asBinder() {
		return null;
	}

	@Override
	public final void onCompleted() {
		// Removing the timeout first stops ConnTimeoutTask from also reporting a disconnect for
		// the same attempt.
		this.linkd.handler.removeCallbacks(this.linkd.connectTimeoutTask);

		this.linkd.onConnected(this.linkd.connectingConn);
		this.linkd.startIfNeeded();
		this.linkd.notifyConnectResult(true, 0);
	}

	@Override
	public final void onFailed(final int died) {
		this.linkd.handler.removeCallbacks(this.linkd.connectTimeoutTask);

		this.linkd.onDisconnected(this.linkd.connectingConn, died);
		this.linkd.startIfNeeded();
		
		final int REASON_CONNECT_FAIL = 10;
		if (died == REASON_CONNECT_FAIL && Md5Util.isNetworkAvailable(this.linkd.context)) {
			boolean hasAddrs = false;
			
			// addrs is read under addrLock, the lock that guards it. A null list counts as empty.
			synchronized (this.linkd.addrLock) {
				if (this.linkd.addrs != null && !this.linkd.addrs.isEmpty()) { 
					hasAddrs = true;
				} else {
					hasAddrs = false;
				}
			}
			
			if (hasAddrs) {
				Logger.info("yysdk-linkd", "doconnect fail with connect_fail and try next.");
				// The early return skips notifyConnectResult, so a retried failure is never
				// reported.
				this.linkd.handler.post(new RetryConnectTask(this));						
				return;
			} else {
				Logger.info("yysdk-linkd", "doconnect fail with connect_fail can try next but no tcpAddrs.");
			}		
		}
		
		this.linkd.notifyConnectResult(false, died);
	}
}
