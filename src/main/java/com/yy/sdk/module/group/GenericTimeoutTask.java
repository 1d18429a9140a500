/*
 * Timeout handler that only removes the pending entry for its sequence id from the manager's
 * shared map, while holding that map's lock. It reports nothing to any listener.
 */
package com.yy.sdk.module.group;

final class GenericTimeoutTask implements Runnable {
    final GroupManagerImpl manager;
    final int seqId;

    GenericTimeoutTask(GroupManagerImpl manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public final void run() {
        GroupTag tag;
        synchronized (this.manager.pendingRequests) {
            tag = (GroupTag) this.manager.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (tag != null) {
            Object payload = tag.payload;
        }
    }
}
