package com.yy.sdk.module.group;

/**
 * A group id with a string payload and an int type.
 */
final class GroupInfoRecord {
    long gid;
    String payload;
    int type;

    GroupInfoRecord() {
    }
}
