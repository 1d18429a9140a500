/*
 * Delivers onFailure to a listener when run on the main handler; run does no null check, so
 * posters check first.
 */
package com.yy.iheima.outlets;

final class FailureRunnable implements Runnable {
	final ActionListener callback;

	FailureRunnable(ActionListener target) {
		super();
		this.callback = target;
	}

	public final void run() {
		this.callback.onFailure();
	}
}
