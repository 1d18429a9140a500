package com.yy.sdk.module.group;

/**
 * A group fetch in flight: the gid (seq) and the fetch type (flag).
 */
final class GroupSeqInfo {
    long seq;
    short flag;

    GroupSeqInfo() {
    }
}
