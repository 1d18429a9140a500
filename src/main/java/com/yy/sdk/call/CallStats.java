/*
 * Per-call statistics filled by CallSession: the uid pair, elapsedRealtime timestamps, the stop
 * reason (8704 on rejection) and acceptance.
 */
package com.yy.sdk.call;

public final class CallStats {
	public CallStats(int from, int to) {
		this.uid = from;
		this.targetUid = to;
		this.startTime = 0L;
		this.endTime = 0L;
		this.joinTime = 0L;
		this.lastCheckTime = 0L;
		this.isAccepted = false;
	}

	int uid;
	int targetUid;
	long startTime;
	long endTime;
	long joinTime;
	long lastCheckTime;
	int reason;
	boolean isAccepted;
}
