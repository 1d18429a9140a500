/*
 * Heartbeat that runs on the client handler only while logged in: each run sends a uri 791 ping
 * carrying the screen state, adds one to mTotalPing, and reposts itself.
 */
package com.yy.sdk.linkd;

import com.yy.iheima.outlets.NetworkTimeouts;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.proto.linkd.FlagMessage;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.Logger;

final class PingTask implements Runnable {
    final LinkdClient client;

    PingTask(LinkdClient client2) {
        this.client = client2;
    }

    @Override
    public final void run() {
        if (this.client.mLoggedIn) {
            FlagMessage msg = new FlagMessage();
            boolean screenOn = this.client.mScreenState.isScreenOn();
            msg.setFlag(screenOn);
            this.client.sendBuffer(PacketCodec.encode(791, msg));
            if (Logger.loggable) {
                Logger.debug("yysdk-linkd", "sendPing, screenOn=" + screenOn);
            }
            // Any received packet resets the count, so four pings with nothing received give 4 > 3
            // and close with 11. The repost below then finds mLoggedIn false, and the loop ends.
            if (this.client.mTotalPing.incrementAndGet() > 3) {
                Logger.info("yysdk-linkd", "incPingCount mismatch");
                SdkLog.record("yysdk-linkd", "close linkd conn as ping not balance.");
                this.client.closeConnection(11);
            }
            if (this.client.mConfig.isForeground()) {
                // Foreground pings repeat at half of requestTimeout, background ones at a fixed
                // 20000 ms.
                this.client.mHandler.postDelayed(this.client.mPingTask, NetworkTimeouts.requestTimeout / 2);
            } else {
                this.client.mHandler.postDelayed(this.client.mPingTask, 20000);
            }
        }
    }
}
