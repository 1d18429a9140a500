package com.yy.sdk.offline;

import java.util.HashSet;

/**
 * Offline SyncListener
 */
public interface OfflineSyncListener {
    /**
     * Called in this order, only for the reply matching the current query.
     */
    void onMsgCountUpdated(HashSet hashset);
    void onSeqIdUpdated(HashSet hashset);
    void onLastTimeUpdated(HashSet hashset);
}
