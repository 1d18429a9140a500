/*
 * Routes a batch of offline messages to per-uri packet listeners, so that each stored message goes
 * through the same listener a live packet would. Handlers are registered by uri first.
 * onOfflineMsgs then looks each message up by its own msgId, wraps its bytes in a little-endian
 * buffer and calls the listener with packetData false.
 */
package com.yy.sdk.offline;

import android.util.SparseArray;

import com.yy.iheima.util.Logger;
import com.yy.sdk.protocol.PacketListener;
import com.yy.sdk.protocol.e.MsgWithExtra;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Iterator;
import java.util.List;

/**
 * OfflineDataDispatcher
 */
public final class OfflineDataDispatcher implements OfflineUriHandler {
    private SparseArray handlers;

    public OfflineDataDispatcher() {
        handlers = new SparseArray();
    }

    /**
     * A second registration for the same uri replaces the first, because SparseArray.put
     * overwrites the existing entry.
     */
    public final void registerHandler(int uri, PacketListener dataHandler) {
        handlers.put(uri, dataHandler);
    }

    /**
     * The uri argument is not used: dispatch is keyed by each message's msgId, so one list may mix
     * several uris.
     */
    public final void onOfflineMsgs(int uri, List list) {
        Iterator msgs = list.iterator();
        do {
            if (!msgs.hasNext())
                break;
            MsgWithExtra offUriMsg = (MsgWithExtra) msgs.next();
            // A record with null or empty text is skipped, and later records in the list are still
            // dispatched.
            if (offUriMsg.msgData != null && offUriMsg.msgData.length > 0) {
                Logger.verbose("yymeet-offline", (new StringBuilder()).append("offline uri = ").append(offUriMsg.msgId).toString());
                ByteBuffer buffer = ByteBuffer.wrap(offUriMsg.msgData);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                PacketListener dataHandler = (PacketListener) handlers.get(offUriMsg.msgId);
                if (dataHandler != null) {
                    // Passing false means the buffer holds only the body with no header to skip,
                    // which is how OfflineMsgManager.onPacket reads that flag.
                    dataHandler.onPacket(offUriMsg.msgId, buffer, false);
                } else {
                    Logger.verbose("yymeet-offline", (new StringBuilder()).append("onOfflineData UriDataHandler not found for uri=").append(offUriMsg.msgId).toString());
                }
            } else {
                Logger.warn("yymeet-offline", "offlineMsg empty OfflineMsgRec.text");
                continue;
            }
        } while (true);
    }
}
