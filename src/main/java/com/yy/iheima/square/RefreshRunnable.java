/*
 * Runnable that, each time it runs, asks the SquareActivity it holds to refresh its connection
 * view.
 */
package com.yy.iheima.square;

final class RefreshRunnable implements Runnable {
	final SquareActivity activity;

	RefreshRunnable(final SquareActivity squareActivity) {
		activity = squareActivity;
	}

	@Override
	public final void run() {
		activity.refreshConnectionView();
	}
}
