/*
 * Turns a list reply into a listener call on the main thread, reaching the listener through the
 * callback's owning request.
 */
package com.yy.iheima.outlets;

import java.util.List;

final class FetchResultRunnable implements Runnable {
	final ExchangeFetchCallback owner;
	final int code;
	final List items;
	final int total;

	FetchResultRunnable(ExchangeFetchCallback owner, int code, List items,
			int total) {
		super();
		this.owner = owner;
		this.code = code;
		this.items = items;
		this.total = total;
	}

	public final void run() {
		// Only code 200 delivers data: 200 with 5 items calls onResult(items, total), while 500
		// calls onEnd and drops the list.
		if (this.code != 200) {
			this.owner.owner.callback.onEnd();
		} else {
			this.owner.owner.callback.onResult(this.items, this.total);
		}

	}
}
