/*
 * Runs on its own thread to get the main LBS server addresses for one speed comparison. It first
 * reads the manager's cached LBS list. If nothing is cached, it resolves the main host by DNS,
 * keeps at most three results and caches them. Success or failure is posted to the manager's
 * handler, so the shared callback runs on the handler's thread.
 */
package com.yy.sdk.lbs;

import com.yy.sdk.util.Logger;

import java.net.InetAddress;
import java.util.ArrayList;

final class LbsResolveThread extends Thread {
	final LbsManager manager;
    final int seq;
    final ResolveListener callback;

    LbsResolveThread(LbsManager manager, int seq, ResolveListener callback) {
    	super();
        this.manager = manager;
        this.seq = seq;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Logger.debug("yysdk-lbs", "LbsLinkdManager.start getLBSAddrs: seq=" + this.seq);
        ArrayList<InetAddress> lbsAddr = this.manager.loadAddrs("LBS");
        // A null result means no usable cache, so a fresh lookup follows; a cached list is used as
        // it is.
        if(lbsAddr == null) {
            InetAddress[] list = null;

            try {
                Logger.debug("yysdk-lbs", "LbsLinkdManager.start resolve:" + this.manager.lbsHost);
                list = InetAddress.getAllByName(this.manager.lbsHost);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(list != null) {
                lbsAddr = new ArrayList<InetAddress>();
                // Only the first three results are kept; four resolved addresses give three.
                for (int i = 0; i < list.length && i < 3; ++i) {
                    lbsAddr.add(list[i]);
                }

                if(!lbsAddr.isEmpty()) {
                    this.manager.saveAddrs("LBS", lbsAddr);
                }
            }
        }

        // A null or empty list counts as failure; either way, exactly one runnable is posted per
        // thread.
        if(lbsAddr != null && !lbsAddr.isEmpty()) {
            Logger.debug("yysdk-lbs", "LbsLinkdManager.getLBSAddrs success: seq=" + this.seq);
            this.manager.handler.post(new LbsSuccessRunnable(this, lbsAddr));
        } else {
            Logger.debug("yysdk-lbs", "LbsLinkdManager.getLBSAddrs failed: seq=" + this.seq);
            this.manager.handler.post(new LbsFailRunnable(this));
        }

    }
}
