/*
 * Packet listener that logs each incoming packet's uri as unsigned, with the marker 1. It then
 * hands the uri, buffer and head flag unchanged to the manager's offline packet dispatcher.
 */
package com.yy.sdk.module.group;

import java.nio.ByteBuffer;

import com.yy.sdk.protocol.PacketListener;
import com.yy.sdk.util.Logger;

final class OfflineGroupMsgListener implements PacketListener {
    final GroupManagerImpl owner;

    OfflineGroupMsgListener(GroupManagerImpl manager) {
        this.owner = manager;
    }

    @Override
    public final void onPacket(int uri, ByteBuffer buffer, boolean hasHead) {
        Logger.verbose("yysdk-group", "onSignalMsgData 1 uri=" + (((long) uri) & 4294967295L) + " hasHead=" + hasHead);
        GroupManagerImpl.dispatchOfflinePacket(this.owner, uri, buffer, hasHead);
    }
}
