package com.yy.sdk.module.group;

/**
 * A group id paired with a short type value.
 */
final class GroupSeqInfo {
    long gid;
    short type;

    GroupSeqInfo() {
    }
}
