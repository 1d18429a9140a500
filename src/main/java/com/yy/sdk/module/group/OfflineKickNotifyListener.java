package com.yy.sdk.module.group;

import java.nio.ByteBuffer;

import com.yy.sdk.protocol.PacketListener;
import com.yy.sdk.util.Logger;

final class OfflineKickNotifyListener implements PacketListener {
    final GroupManager2 owner;

    OfflineKickNotifyListener(GroupManager2 manager) {
        this.owner = manager;
    }

    @Override
    public final void onPacket(int uri, ByteBuffer buffer, boolean hasHead) {
        // Same as handler 1 apart from the log tag, and both feed the same manager method.
        Logger.verbose("yysdk-group", "onSignalMsgData 2 uri=" + (((long) uri) & 4294967295L) + " hasHead=" + hasHead);
        GroupManager2.dispatchOfflinePacket(this.owner, uri, buffer, hasHead);
    }
}
