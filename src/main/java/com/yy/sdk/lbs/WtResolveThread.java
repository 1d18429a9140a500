/*
 * Runs on its own thread to get the WT server addresses for one speed comparison. It first reads
 * the manager's cached WT list. If nothing is cached, it resolves the WT host by DNS, keeps at
 * most three results and caches them under WT_LBS. The outcome is posted to the manager's handler,
 * so the shared callback sees it on the handler's thread.
 */
package com.yy.sdk.lbs;

import com.yy.sdk.util.Logger;

import java.net.InetAddress;
import java.util.ArrayList;

final class WtResolveThread extends Thread {
	final LbsManager manager;
    final int seq;
    final ResolveListener callback;
    WtResolveThread(LbsManager manager, int seq, ResolveListener callback) {
    	super();
        this.manager = manager;
        this.seq = seq;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Logger.debug("yysdk-lbs", "LbsLinkdManager.start getLBSAddrs WT: seq=" + this.seq);
        ArrayList<InetAddress> wtLbsAddr = this.manager.loadAddrs("WT_LBS");
        // A null result means no usable cache, so a fresh lookup follows; a cached list is used as
        // it is.
        if(wtLbsAddr == null) {
            InetAddress[] list = null;

            try {
                Logger.debug("yysdk-lbs", "LbsLinkdManager.start resolve:" + this.manager.wtHost);
                list = InetAddress.getAllByName(this.manager.wtHost);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(list != null) {
                wtLbsAddr = new ArrayList<InetAddress>();
                // At most three addresses are kept; a host resolving to five addresses yields its
                // first three.
                for (int i = 0; i < list.length && i < 3; ++i) {
                    wtLbsAddr.add(list[i]);
                }

                if(!wtLbsAddr.isEmpty()) {
                    this.manager.saveAddrs("WT_LBS", wtLbsAddr);
                }
            }
        }

        // A null or empty list counts as failure; either way, exactly one runnable is posted per
        // thread.
        if(wtLbsAddr != null && !wtLbsAddr.isEmpty()) {
            Logger.debug("yysdk-lbs", "LbsLinkdManager.getLBSAddrs WT success: seq=" + this.seq);
            this.manager.handler.post(new WtSuccessRunnable(this, wtLbsAddr));
        } else {
            Logger.debug("yysdk-lbs", "LbsLinkdManager.getLBSAddrs WT failed: seq=" + this.seq);
            this.manager.handler.post(new WtFailRunnable(this));
        }

    }
}
