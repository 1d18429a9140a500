/*
 * Collects the results of all resolver threads of one comparison on the manager's handler. Each
 * success picks random addresses and starts connecting to them. Each failure, or a success that
 * starts no link, adds to a failure count, and the comparison fails once every resolver has
 * failed. Results whose sequence differs from the manager's current compareSeq are ignored.
 */
package com.yy.sdk.lbs;

import com.yy.sdk.util.Logger;

import java.net.InetAddress;
import java.util.ArrayList;

final class ResolveCallback implements ResolveListener {
	final LbsManager manager;
    /**
     * Counts failed resolvers for this comparison only; compareSpeed creates a fresh callback each
     * time.
     */
    private int failCount;

    ResolveCallback(LbsManager manager) {
        this.manager = manager;
    }

    /**
     * With resolverCount 3, the third failed resolver ends the comparison; with 2, the second.
     * Links that start and then all error end it through onLinkError instead.
     */
    private void onAttemptFailed() {
        ++this.failCount;
        if(this.failCount >= this.manager.resolverCount) {
            this.manager.onCompareDone(false);
        }

    }

    @Override
    public final void onSuccess(int seq, ArrayList<InetAddress> ipList) {
        // A stale sequence means a newer compareSpeed has started, so this result is dropped.
        if(seq == this.manager.compareSeq) {
            synchronized(this.manager.linkLock) {
                // Once a link is active, further addresses are not connected.
                if(this.manager.link != null) {
                    return;
                }
            }

            int i;
            StringBuilder sb;
            if(ipList != null && ipList.size() > 0) {
                sb = new StringBuilder();
                sb.append("LbsLinkdManager.onGetSuccess:");

                for(i = 0; i < ipList.size(); ++i) {
                    sb.append(" (" + ipList.get(i) + ") ");
                }

                Logger.debug("yysdk-lbs", sb.toString());
            }

            // pickRandom removes the chosen entries from the list it is given and returns at most
            // pickCount of them.
            ipList = this.manager.pickRandom(ipList, this.manager.pickCount);
            if(ipList != null && ipList.size() > 0) {
                sb = new StringBuilder();
                sb.append("LbsLinkdManager.getRandomAddress:");

                for(i = 0; i < ipList.size(); ++i) {
                    sb.append(" (" + ipList.get(i) + ") ");
                }

                Logger.debug("yysdk-lbs", sb.toString());
            }

            // connectAddrs returns false only when no link was started, such as for an empty pick,
            // and that resolver then counts as failed.
            boolean shouldCancel = this.manager.connectAddrs(ipList);
            if(!shouldCancel) {
                this.onAttemptFailed();
            }

        }
    }

    @Override
    public final void onFailure(int seq) {
        if(seq == this.manager.compareSeq) {
            this.onAttemptFailed();
        }

    }
}
