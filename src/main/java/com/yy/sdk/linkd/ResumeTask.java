/*
 * Wraps doRequestLinkdIp in a Runnable, so a new address request can be posted to a handler.
 */
package com.yy.sdk.linkd;

final class ResumeTask implements Runnable {
	final LinkdManager linkd;
	
	ResumeTask(final LinkdManager linkdManager) {
		this.linkd = linkdManager;
	}
	
	@Override
	public final void run() {
		this.linkd.doRequestLinkdIp();
	}
}
