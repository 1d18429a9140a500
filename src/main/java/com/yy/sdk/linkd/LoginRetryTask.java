/*
 * Runs each second on the client handler while a login request is pending. It resends the request
 * when its deadline passes, and closes the connection with 13 once all retries are used.
 */
package com.yy.sdk.linkd;

import android.os.SystemClock;

import com.yy.sdk.util.Logger;

final class LoginRetryTask implements Runnable {
    final LinkdClient client;

    LoginRetryTask(LinkdClient client2) {
        this.client = client2;
    }

    @Override
    public final void run() {
        if (this.client.loginRequest != null) {
            // Before the deadline it only re-arms itself for another second.
            if (this.client.loginRequest != null && this.client.loginRequest.deadline > SystemClock.elapsedRealtime()) {
                this.client.scheduleLoginTimeout();
                return;
            }
            Logger.info("yysdk-linkd", "linkd login timeout check resendcount(" + this.client.loginRequest.retryCount + ") max(" + this.client.loginRequest.maxRetries + ")");
            if (this.client.loginRequest.retryCount >= this.client.loginRequest.maxRetries) {
                this.client.closeConnection(13);
                return;
            }
            Logger.info("yysdk-linkd", "linkd login timeout check resend.");
            this.client.loginRequest.retryCount++;
            // each attempt gets an equal share of the total timeout
            LoginRequest loginRequest = this.client.loginRequest;
            // The new deadline grows from the old deadline, not from now. With timeout 9000 and 2
            // retries, the deadlines are start+3000, +6000 and +9000, and the third expiry closes
            // with 13.
            loginRequest.deadline = ((long) (loginRequest.timeout / (this.client.loginRequest.maxRetries + 1))) + loginRequest.deadline;
            this.client.sendBuffer(this.client.loginRequest.buffer);
            this.client.scheduleLoginTimeout();
        }
    }
}
