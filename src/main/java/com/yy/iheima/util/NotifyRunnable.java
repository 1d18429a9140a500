/*
 * Captures a Listener and a history flag; run only copies both into locals and returns.
 */
package com.yy.iheima.util;

final class NotifyRunnable implements Runnable {
	final Listener listener;
	final boolean isHistory;
	
	NotifyRunnable(Listener l, boolean isHistory){
		listener = l;
		this.isHistory = isHistory;
	}
	@Override
	public void run() {
		Listener listener = this.listener;
		boolean isHistory = this.isHistory;
	}
}
