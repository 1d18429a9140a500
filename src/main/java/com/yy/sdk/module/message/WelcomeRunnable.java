/*
 * Runs on the request handler after the delay set by scheduleWelcome. If welcomeScheduled is still
 * set, because neither a sync reply nor a push came first, it greets each account in pendingUids
 * with the welcome or welcome-back text and then clears both flags.
 */
package com.yy.sdk.module.message;

import com.yy.sdk.util.Logger;

final class WelcomeRunnable implements Runnable {
    final OfficialMsgManager manager;

    WelcomeRunnable(OfficialMsgManager officialMsgManager) {
        manager = officialMsgManager;
    }

    @Override
    public final void run() {
        if (manager.welcomeScheduled) {
            Logger.error("OfficalMsgManager", "run mWelcomeRunnable.");
            if (manager.pendingUids != null) {
                for (int i = 0; i < manager.pendingUids.size(); i++) {
                    int uid = ((Integer) manager.pendingUids.get(i)).intValue();
                    if (manager.firstRegist) {
                        manager.sendWelcomeMsg(uid);
                    } else {
                        manager.sendWelcomeBackMsg(uid);
                    }
                }
            }
            manager.welcomeScheduled = false;
            manager.firstRegist = false;
        }
    }
}
