/*
 * Packet listener that logs each incoming packet's uri as unsigned, with the marker 2, and
 * forwards the packet unchanged to the manager's offline packet dispatcher. Only the log marker
 * tells its packets apart from the other offline listener's.
 */
package com.yy.sdk.module.group;

import java.nio.ByteBuffer;

import com.yy.sdk.protocol.PacketListener;
import com.yy.sdk.util.Logger;

final class OfflineKickNotifyListener implements PacketListener {
    final GroupManagerImpl owner;

    OfflineKickNotifyListener(GroupManagerImpl manager) {
        this.owner = manager;
    }

    @Override
    public final void onPacket(int uri, ByteBuffer buffer, boolean hasHead) {
        Logger.verbose("yysdk-group", "onSignalMsgData 2 uri=" + (((long) uri) & 4294967295L) + " hasHead=" + hasHead);
        GroupManagerImpl.dispatchOfflinePacket(this.owner, uri, buffer, hasHead);
    }
}
