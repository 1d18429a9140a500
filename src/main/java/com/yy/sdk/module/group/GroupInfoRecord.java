package com.yy.sdk.module.group;

/**
 * A rename in flight: group id, sid (type) and the new name (info).
 */
final class GroupInfoRecord {
    long groupId;
    String info;
    int type;

    GroupInfoRecord() {
    }
}
