/*
 * Holds an array of long ids; no other state or logic.
 */
package com.yy.sdk.module.group;

final class GroupIdList {
    long[] ids;

    GroupIdList() {
    }
}
