/*
 * Wraps connectLinkd in a Runnable, so a connect attempt can be posted to a handler.
 */
package com.yy.sdk.linkd;

final class ReconnectTask implements Runnable {
	final LinkdManager linkd;
	
	ReconnectTask(final LinkdManager linkdManager) {
		this.linkd = linkdManager;
	}
	
	@Override
	public final void run() {
		this.linkd.connectLinkd();
	}
}
