/*
 * Ends a page fetch by calling onEnd on the owning request's listener; it has no null check, so
 * posters check first.
 */
package com.yy.iheima.outlets;

final class FetchFailureRunnable implements Runnable {
	final ExchangeFetchRequest owner;

	FetchFailureRunnable(ExchangeFetchRequest owner) {
		super();
		this.owner = owner;
	}

	public final void run() {
		this.owner.callback.onEnd();
	}
}
