/*
 * Passes each SyncRes straight to the group reader's handleOfflineMessageRes; MessageManager
 * exposes it through getProtocolListener.
 */
package com.yy.sdk.module.message;

import com.yy.sdk.protocol.group.SyncRes;

final class ProtocolMessageForwarder implements ProtocolMessageListener {
    final MessageManager manager;

    ProtocolMessageForwarder(MessageManager messageManager) {
        this.manager = messageManager;
    }

    @Override
    public final void onProtocolMessage(SyncRes msg) {
        this.manager.pushManager.handleOfflineMessageRes(msg);
    }
}
