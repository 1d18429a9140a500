/*
 * Keep-alive tick run on the daemon handler. It removes any queued copy of itself, then does
 * nothing if the session is idle or in state 9 or 5. Otherwise it checks the 20-second timeout and
 * reschedules itself 3 seconds out. While aliveState is 2, it also probes the peer under the
 * messenger's monitor.
 */
package com.yy.sdk.call;

import com.yy.sdk.util.Logger;

final class ConnectAliveTask implements Runnable {
    private static final String TAG = "yysdk-call";

    ConnectAliveTask(CallSession parent) {
      this.session = parent;
    }

    @Override
    public final void run() {
      this.session.stopAliveTimer();

      if ((this.session.state != 9)
          && (this.session.state != 1)
          && (this.session.state != 5)) {
        this.session.doCheckConnectAlive();

        this.session.startAliveTimer();

        if (this.session.aliveState == 2) {
          Logger.verbose(TAG, "sendCheckUserConnection ToUid=" + this.session.info.targetUid);
          synchronized (this.session.messenger) {
            this.session.messenger.sendCheckConnection(this.session.info.targetUid);
          }
          this.session.logState("sendCheckConnection ");
        }
      }
    }
    final CallSession session;
}
