/*
 * Posted by ConnectCallback after a reason-10 failure when addresses remain. It reaches
 * LinkdManager through that callback and calls connectLinkd again.
 */
package com.yy.sdk.linkd;

final class RetryConnectTask implements Runnable {
	final ConnectCallback connectCallback;
	
	RetryConnectTask(final ConnectCallback callback) {
		this.connectCallback = callback;
	}
	
	@Override
	public final void run() {
		connectCallback.linkd.connectLinkd();
	}

}
