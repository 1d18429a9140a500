/*
 * Runs on its own thread to get the HK server addresses for one speed comparison. It first reads
 * the manager's cached HK list. If nothing is cached, it resolves the HK host by DNS, keeps at
 * most three results and caches them. The outcome is posted to the manager's handler, so the
 * callback sees success or failure on the handler's thread rather than on this one.
 */
package com.yy.sdk.lbs;

import com.yy.sdk.util.Logger;

import java.net.InetAddress;
import java.util.ArrayList;

final class HkResolveThread extends Thread {
	final LbsManager manager;
    final int seq;
    final ResolveListener callback;

    HkResolveThread(LbsManager manager, int seq, ResolveListener callback) {
    	super();
        this.manager = manager;
        this.seq = seq;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Logger.debug("yysdk-lbs", "LbsLinkdManager.start getLBSAddrs HK: seq=" + this.seq);
        ArrayList<InetAddress> hkLbsAddr = this.manager.loadAddrs("HK_LBS");
        // A null result means no usable cache (a missing file or unreadable data), so a fresh
        // lookup follows; a cached list is used as it is.
        if(hkLbsAddr == null) {
            InetAddress[] list = null;

            try {
                Logger.debug("yysdk-lbs", "LbsLinkdManager.start resolve:" + this.manager.hkHost);
                list = InetAddress.getAllByName(this.manager.hkHost);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(list != null) {
                hkLbsAddr = new ArrayList<InetAddress>();
                // At most three addresses are kept; a host resolving to five addresses yields its
                // first three.
                for (int i = 0; i < list.length && i < 3; ++i) {
                    hkLbsAddr.add(list[i]);
                }

                if(!hkLbsAddr.isEmpty()) {
                    this.manager.saveAddrs("HK_LBS", hkLbsAddr);
                }
            }
        }

        // An empty or null list is a failure. The handler posted to was created by compareSpeed
        // before this thread started.
        if(hkLbsAddr != null && !hkLbsAddr.isEmpty()) {
            Logger.debug("yysdk-lbs", "LbsLinkdManager.getLBSAddrs HK success: seq=" + this.seq);
            this.manager.handler.post(new HkSuccessRunnable(this, hkLbsAddr));
        } else {
            Logger.debug("yysdk-lbs", "LbsLinkdManager.getLBSAddrs HK failed: seq=" + this.seq);
            this.manager.handler.post(new HkFailRunnable(this));
        }

    }
}
