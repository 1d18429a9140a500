/*
 * Runs on the request handler after a delay and moves a still-unanswered report from
 * StatManagerImpl's in-flight map back to its retry map.
 */
package com.yy.sdk.stat;

import com.yy.iheima.util.Logger;
import com.yy.sdk.protocol.picexchange.PicExchangeStatReq;

final class SendTimeoutTask implements Runnable {
	final StatManagerImpl owner;
	final int seq;

	SendTimeoutTask(StatManagerImpl owner, int seq) {
		this.owner = owner;
		this.seq = seq;
	}

	@Override
	public final void run() {
		synchronized (this.owner.lock) {
			PicExchangeStatReq req = (PicExchangeStatReq) this.owner.inFlightRequests
					.get(this.seq);
			// Null means a response already removed the entry, so nothing changes.
			if (req != null) {
				Logger.info("StatManager", "send timeout, seq = " + this.seq);
				this.owner.retryRequests.put(this.seq, req);
				this.owner.inFlightRequests.remove(this.seq);
			}
			return;
		}
	}
}
