/*
 * Pairs a long group id with a name; fields only, no logic.
 */
package com.yy.sdk.module.group;

final class GroupNameRecord {
    long groupId;
    String name;

    GroupNameRecord() {
    }
}
