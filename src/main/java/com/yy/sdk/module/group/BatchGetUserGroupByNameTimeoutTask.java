/*
 * Timeout handler for a batch get-user-group-by-name request. It removes the manager's pending
 * entry for its sequence id while holding that map's lock. Only if the entry's payload is a
 * GroupBatchInfo does it log the timeout.
 */
package com.yy.sdk.module.group;

import com.yy.sdk.util.Logger;

final class BatchGetUserGroupByNameTimeoutTask implements Runnable {
    final GroupManagerImpl manager;
    final int seqId;

    BatchGetUserGroupByNameTimeoutTask(GroupManagerImpl manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public final void run() {
        GroupTag tag;
        synchronized (this.manager.pendingRequests) {
            tag = (GroupTag) this.manager.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (tag != null && (tag.payload instanceof GroupBatchInfo)) {
            // Masking with 0xFFFFFFFF logs seqId as unsigned, so -1 prints as 4294967295.
            Logger.verbose("yysdk-group", "[GroupManager]startBatchGetUserGroupByNameV2Timeout timeout seqId:" + (((long) this.seqId) & 4294967295L));
            GroupBatchInfo batchInfo = (GroupBatchInfo) tag.payload;
            if (batchInfo.listener != null) {
                GroupItem groupItem = batchInfo.listener;
                long[] ids = batchInfo.ids;
            }
        }
    }
}
