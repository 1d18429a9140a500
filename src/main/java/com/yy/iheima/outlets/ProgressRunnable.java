package com.yy.iheima.outlets;

/**
 * Carries a progress value into the listener's onProgress on the main thread.
 */
final class ProgressRunnable implements Runnable {
	final ProgressListener callback;
	final int code;

	ProgressRunnable(ProgressListener target, int code) {
		super();
		this.callback = target;
		this.code = code;
	}

	public final void run() {
		this.callback.onProgress(this.code);
	}
}
