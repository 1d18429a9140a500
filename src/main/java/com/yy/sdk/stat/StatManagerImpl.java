/*
 * Sends picture-exchange statistic reports over the linkd connection and resends each one until a
 * matching response arrives. Each report is keyed by its request id and sits in one of two maps
 * guarded by lock: retryRequests while it waits to be sent, and inFlightRequests after a
 * successful send. A response removes the report from both maps. A SendTimeoutTask moves an
 * unanswered report back to retry, and reaching connection state 2 resends everything in retry.
 */
package com.yy.sdk.stat;

import android.os.Handler;
import android.util.SparseArray;

import com.yy.iheima.outlets.NetworkTimeouts;
import com.yy.iheima.util.Logger;
import com.yy.sdk.config.UserConfig;
import com.yy.sdk.linkd.LinkdConnListener;
import com.yy.sdk.linkd.LinkdManager;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.protocol.PacketListener;
import com.yy.sdk.protocol.picexchange.PicExchangeStatReq;
import com.yy.sdk.protocol.picexchange.PicExchangeStatRes;
import com.yy.sdk.util.HandlerThreads;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class StatManagerImpl extends StatManagerStub implements
		LinkdConnListener, PacketListener {
	/**
	 * Wait before an unanswered send is queued for retry: twice the shared request timeout.
	 */
	private static final int REPORT_TIMEOUT_MS = 2 * NetworkTimeouts.requestTimeout;
	Object lock = new Object();
	SparseArray inFlightRequests = new SparseArray();
	SparseArray retryRequests = new SparseArray();
	private UserConfig config;
	private Handler handler;
	private LinkdManager sender;

	public StatManagerImpl(LinkdManager sender, UserConfig config) {
		this.config = config;
		handler = HandlerThreads.getReqHandler();

		this.sender = sender;
		this.sender.addConnStatListener(this);
		// Registers for the response uri that onPacket matches in its switch.
		this.sender.setCallback(1027719, this);
	}

	@Override
	public final void reportExchangeCount(int type, int count) {
		PicExchangeStatReq req = new PicExchangeStatReq();
		// The request id stored in appUid is the sequence key in both maps and in the response
		// lookup.
		req.appUid = sender.nextRequestId();
		req.sessionId = config.getUid();
		req.timestamp = config.getLoginTS();
		// picCount holds the current Unix time in seconds, and the count argument goes into
		// reserved.
		req.picCount = (int) (System.currentTimeMillis() / 1000L);
		req.picType = (byte) type;
		req.reserved = (short) count;
		Logger.info("StatManager", "reportExchangeCount, seq = "
				+ req.appUid);
		// Queued for retry before sending, so a failed send leaves it waiting for the next
		// reconnect.
		synchronized (this.lock) {
			retryRequests.put(req.appUid,
					req);
		}
		sendRequest(req);
	}

	private void sendRequest(PicExchangeStatReq req) {
		int i = req.appUid;
		// If the send fails, the request simply stays in retryRequests.
		if (!sender.send(PacketCodec
				.encode(1027463, req))) {
			Logger.info("StatManager", "not send, seq = " + i);
			return;
		}
		synchronized (this.lock) {
			// After a successful send it moves to in-flight; the timeout task below may move it
			// back.
			inFlightRequests.put(i, req);
			retryRequests.remove(i);
		}
		// moves the request back to the retry queue if no response arrives in time
		this.handler.postDelayed(new SendTimeoutTask(this, i),
				REPORT_TIMEOUT_MS);
	}

	@Override
	public final void onPacket(int uri, ByteBuffer buffer,
			boolean hasHeader) {
		// Sets little-endian order before the header is skipped and the body is parsed.
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		if (hasHeader)
			PacketCodec.skipHeader(buffer);
		switch (uri) {
		default:
			return;
		case 1027719:
		}
		PicExchangeStatRes res = new PicExchangeStatRes();
		try {
			res.unmarshall(buffer);
			Logger.info("StatManager", "send done, seq = "
					+ res.appUid);
			synchronized (this.lock) {
				// Clearing both maps also covers a response that arrives after a timeout has
				// already moved the request to retry.
				inFlightRequests.remove(res.appUid);
				retryRequests.remove(res.appUid);
				return;
			}
		} catch (InvalidProtocolData e) {
			// A malformed response is only logged. The request stays put, and if it is still in
			// flight the timeout will queue it for retry.
			e.printStackTrace();
		}
	}

	@Override
	public final void onConnStateChanged(int state) {
		// Only state 2 triggers a resend.
		if (state != 2) {
			return;
		}
		SparseArray pending;
		synchronized (this.lock) {
			// Copies the retry map under the lock because sendRequest removes entries from
			// retryRequests while the resend loop runs.
			pending = new SparseArray();
			for (int j = 0; j < retryRequests.size(); j++) {
				int i = retryRequests.keyAt(j);
				pending.put(i, retryRequests.get(i));
			}
		}
		for (int k = 0; k < pending.size(); k++) {
			int m = pending.keyAt(k);
			Logger.info("StatManager", "resend, seq = " + m);
			sendRequest((PicExchangeStatReq) pending.get(m));
		}
	}
}
