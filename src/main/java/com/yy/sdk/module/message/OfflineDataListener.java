/*
 * Receives offline message lists and logs the uri as unsigned along with the list size. Any
 * non-null list, even an empty one, goes to ChatMsgHandler.processOfflineMessages; a null list is
 * only logged, with size 0.
 */
package com.yy.sdk.module.message;

import com.yy.iheima.util.Logger;
import com.yy.sdk.offline.OfflineUriHandler;

import java.util.List;

final class OfflineDataListener implements OfflineUriHandler {
    final MessageManager manager;

    OfflineDataListener(MessageManager messageManager) {
        this.manager = messageManager;
    }

    @Override
    public final void onOfflineMsgs(int uri, List data) {
        Logger.verbose("yymeet-message", "onOfflineData uri:" + (((long) uri) & 4294967295L) + ", size:" + (data == null ? 0 : data.size()));
        if (data != null) {
            this.manager.offlineHandler.processOfflineMessages(data);
        }
    }
}
