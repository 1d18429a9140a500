package com.yy.sdk.module.group;

/**
 * A group id paired with an int payload type.
 */
final class GroupTimestamp {
    long gid;
    int payloadType;

    GroupTimestamp() {
    }
}
