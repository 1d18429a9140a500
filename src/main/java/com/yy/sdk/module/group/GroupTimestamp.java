package com.yy.sdk.module.group;

/**
 * A leave in flight: group id (timestamp) and sid (type).
 */
final class GroupTimestamp {
    long timestamp;
    int type;

    GroupTimestamp() {
    }
}
