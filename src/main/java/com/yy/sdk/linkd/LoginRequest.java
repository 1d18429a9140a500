/*
 * Holds the encoded login packet being awaited and its retry state; LoginRetryTask resends buffer
 * and advances deadline until retryCount reaches maxRetries.
 */
package com.yy.sdk.linkd;

import android.os.SystemClock;

import com.yy.iheima.outlets.NetworkTimeouts;

import java.nio.ByteBuffer;

final class LoginRequest {
    static int defaultMaxRetries = 2;
    static int defaultTimeout = NetworkTimeouts.requestTimeout;
    ByteBuffer buffer;
    long deadline;
    int maxRetries;
    int retryCount;
    long startTime;
    int timeout;

    public LoginRequest(ByteBuffer buffer2, int timeout2, int maxRetries2) {
        this.buffer = buffer2;
        this.timeout = timeout2;
        this.maxRetries = maxRetries2;
        this.retryCount = 0;
        this.startTime = SystemClock.elapsedRealtime();
        // The first attempt gets timeout/(maxRetries+1), truncated; for example, timeout 9000 with
        // 2 retries gives start+3000.
        this.deadline = ((long) (this.timeout / (this.maxRetries + 1))) + this.startTime;
    }
}
