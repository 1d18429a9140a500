/*
 * Runs when the 500 ms wait started by MessageManager.scheduleNotify ends. Under pendingLock it
 * shows a new-photo notification only when the pending message is a YYExchangeMessage. It then
 * clears the pending slot, so other message types are dropped with no notification.
 */
package com.yy.sdk.module.message;

import com.yy.iheima.datatypes.YYExchangeMessage;
import com.yy.sdk.service.NotificationHelper;

final class NotifyTask implements Runnable {
    final MessageManager manager;

    NotifyTask(MessageManager messageManager) {
        this.manager = messageManager;
    }

    @Override
    public final void run() {
        synchronized (this.manager.pendingLock) {
            if (this.manager.pendingNotifyMessage != null) {
                if (this.manager.pendingNotifyMessage instanceof YYExchangeMessage) {
                    NotificationHelper.notifyNewPhoto(this.manager.context, (YYExchangeMessage) this.manager.pendingNotifyMessage);
                }
            }
            this.manager.pendingNotifyMessage = null;
        }
    }
}
