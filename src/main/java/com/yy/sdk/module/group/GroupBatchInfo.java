package com.yy.sdk.module.group;

/**
 * Holds a batch of ids with a short value and a GroupItem.
 */
final class GroupBatchInfo {
    long[] ids;
    GroupItem listener;
    short payload;

    GroupBatchInfo() {
    }
}
