/*
 * Receives the gid sets from a matched batch query response, one method per set, called in
 * declaration order.
 */
package com.yy.sdk.offline;

import java.util.HashSet;

/**
 * Offline SyncListener
 */
public interface OfflineSyncListener {
    void onMsgCountUpdated(HashSet<Long> hashset);
    void onSeqIdUpdated(HashSet<Long> hashset);
    void onLastTimeUpdated(HashSet<Long> hashset);
}
