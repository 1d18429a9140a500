package com.yy.sdk.module.group;

/**
 * Holds a batch of ids with the fetch type (flag) and a GroupItem.
 */
final class GroupBatchInfo {
    long[] ids;
    GroupItem listener;
    short flag;

    GroupBatchInfo() {
    }
}
